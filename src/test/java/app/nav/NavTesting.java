package app.nav;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.StartApp;
import app.comments.BaseFeedAdapter;
import app.di.AppServices;
import app.galvibex.HomeController;
import app.list.ListItem;
import app.navigation.ConductorActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import listitems.SimilarArticlesBlock;
import listitems.SubtitledSectionHeaderBlock;
import server.ServiceStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the navigation tests share: the stand-in started and the app pointed at it, the io work of
 * the app run in place (so that each step has ended when the main looper is idle), the start, and
 * looks at the routers and the home's rows.
 */
final class NavTesting {
    private NavTesting() {
    }

    /**
     * Starts the stand-in and points the app at it. The app's service locator lives as long as
     * the test process: it is built again for this test's application, as a new process would.
     */
    static void startServer() throws Exception {
        // The previous test's locator still holds an open database; it is closed before a new
        // locator is built on the same files.
        if (AppServices.instance != null && AppServices.instance.databaseHelper != null) {
            AppServices.instance.databaseHelper.close();
        }
        StartApp.newProcess();
        // onboarding was passed on an earlier run: this area's screens show without it
        app.di.AppServices.getInstance().getNetworkManager().completeOnboarding();
        // Io work runs on the calling thread, so every step has ended when the main looper is
        // idle; stopServer resets this.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Port 0 lets the server pick a free port; the returned host is where the app sends its
        // requests.
        ServiceEndpoints.setHost(ServiceStandIn.start(0));
        ServiceEndpoints.serverPaths.put("Productive", RuntimeEnvironment.getApplication().getString(R.string.server_path));
        ServiceEndpoints.serverMode = "Productive";
    }

    static void stopServer() {
        ServiceStandIn.stop();
        // The host and the Rx hooks are cleared, so the next test starts from the defaults.
        ServiceEndpoints.setHost(null);
        RxJavaPlugins.reset();
    }

    static ConductorActivity launch() throws Exception {
        ConductorActivity activity = (ConductorActivity) StartApp.launch();
        // Start-up work posted to the main looper has run before the test looks at the screens.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's other threads (image loads) run until condition holds. */
    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 500 polls 20 ms apart, about ten seconds; the check after the loop lets a
        // last-moment success count.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        if (!condition.call()) {
            throw new AssertionError("condition not met in time");
        }
    }

    static void click(View view) {
        view.performClick();
        // Navigation posted by the click has ended before the caller looks at the routers.
        idle();
    }

    static Controller top(Router router) {
        // The top is the last backstack entry; null when the router is empty.
        return router.getBackstackSize() == 0 ? null : router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    static Controller root(Router router) {
        return router.getBackstackSize() == 0 ? null : router.getBackstack().get(0).controller();
    }

    /** Leaves the splash through its dismiss button ("try for free") and returns the home. */
    static HomeController home(ConductorActivity activity) {
        click(activity.findViewById(R.id.splash_try_for_free));
        // The home is the root of the main router, under whatever the tap may have pushed.
        return (HomeController) root(activity.getRouter());
    }

    static RecyclerView list(ConductorActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** The titles of the feed's sections as the adapter holds them. */
    static List<String> sectionTitles(BaseFeedAdapter<?> adapter) {
        List<String> titles = new ArrayList<>();
        for (ListItem item : adapter.items) {
            if (item.block instanceof SubtitledSectionHeaderBlock) {
                titles.add(((SubtitledSectionHeaderBlock) item.block).title);
            }
        }
        return titles;
    }

    /** The ids of the feed's articles as the adapter holds them. */
    static List<String> articleIds(BaseFeedAdapter<?> adapter) {
        List<String> ids = new ArrayList<>();
        for (ListItem item : adapter.items) {
            if (item.block instanceof SimilarArticlesBlock) {
                ids.add(((SimilarArticlesBlock) item.block).article.id);
            }
        }
        return ids;
    }

    /**
     * The row of the n-th block of that class, which carries the block on its view; the list
     * scrolls to it when it is further down, as a user would.
     */
    static View row(ConductorActivity activity, Class<?> blockClass, int n) {
        RecyclerView list = list(activity);
        List<ListItem> items = ((BaseFeedAdapter<?>) list.getAdapter()).items;
        for (int i = 0; i < items.size(); i++) {
            // n drops only on rows of the asked class, because && stops before n-- for the others;
            // n is 0-based.
            if (blockClass.isInstance(items.get(i).block) && n-- == 0) {
                // Scrolling and then idling lays the row out; without it a far row has no holder.
                list.scrollToPosition(i);
                idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                // Null when the row has no holder, or, below, when there are fewer than n+1 such
                // rows.
                return holder != null ? holder.itemView : null;
            }
        }
        return null;
    }

    /** The bookmark star of the n-th article row. */
    static View star(ConductorActivity activity, int n) {
        View row = row(activity, SimilarArticlesBlock.class, n);
        // The row's holder must be an ArticleHolder, or the cast fails.
        return ((app.feed.holders.ArticleHolder) list(activity).getChildViewHolder(row)).iconView;
    }

    /**
     * Stands for a screen of another part of the app that this branch does not build (the
     * article reader, the collection picker): registered under its destination, it records the
     * arguments it is opened with.
     */
    public static class Probe extends Controller {
        public Probe(Bundle args) {
            super(args);
        }

        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
            // An empty view is all the router needs to attach the probe.
            return new FrameLayout(container.getContext());
        }
    }
}
