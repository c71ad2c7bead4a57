package app.reading;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

import java.util.ArrayList;
import java.util.List;

import app.StartApp;
import app.di.AppServices;
import app.login.ServiceRows;
import app.login.SignInTask;
import app.navigation.ConductorActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.ServiceStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the reading tests share: the start with the stand-in of the web service, the service as the
 * app keeps it (anonymous, or signed in through the app's sign-in), and looking at the screen.
 * Work the app sends to the io scheduler runs at once, so waiting is idling the main looper.
 */
final class Reading {
    private Reading() {
    }

    static ConductorActivity start() throws Exception {
        // Work sent to the io scheduler runs on the calling thread at once. stop() resets the
        // plugins, so later tests get the usual schedulers.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The host is set before launch, so the app's first requests already go to ServiceStandIn.
        ServiceEndpoints.setHost(ServiceStandIn.start(0));
        return (ConductorActivity) StartApp.launch();
    }

    static void stop() {
        ServiceStandIn.stop();
        RxJavaPlugins.reset();
    }

    /** The app's default service (named after the app), as the device knows it before anyone signs in. */
    static Service anonymousService() {
        Service service = new Service();
        service.name = app.config2.AppConfig.appName;
        ServiceRows.save(service);
        return service;
    }

    /** Signs the user in through the app's sign-in request. */
    static Service signIn(String userName, String password) throws Exception {
        Service service = anonymousService();
        // Runs the sign-in on this thread, then idles so that what it posts to the main thread
        // also runs.
        new SignInTask(service, userName, password, "reading-test").call();
        idle();
        return service;
    }

    static void idle() {
        // Idled five times over, so that work posted while idling also gets its turn.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Controller top(ConductorActivity activity) {
        List<com.bluelinelabs.conductor.RouterTransaction> stack = activity.getRouter().getBackstack();
        // Fails on an empty back stack.
        return stack.get(stack.size() - 1).controller();
    }

    static List<String> texts(View view) {
        return StartApp.texts(view);
    }

    /** The first view under root that shows text (a TextView with exactly that text). */
    static View withText(View root, String text) {
        // contentEquals compares characters only, so styled text still matches. Only the view's
        // own visibility is checked, not that of its parents. Children are searched depth first,
        // in child order.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())
                && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that shows text, or its nearest parent that takes taps. */
    static void click(View root, String text) {
        View view = withText(root, text);
        // Stops at the top view even when it takes no taps, and clicks that. Fails with a
        // NullPointerException when the text is not shown.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The list of a popup window now shown over activity that holds an entry of that text. */
    static android.widget.ListView popupList(android.app.Activity activity, String entry) {
        org.robolectric.shadows.ShadowWindowManagerImpl windows =
                (org.robolectric.shadows.ShadowWindowManagerImpl) shadowOf(activity.getWindowManager());
        for (View window : windows.getViews()) {
            for (android.widget.ListView list : all(window, android.widget.ListView.class)) {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    // Entries are matched by their String.valueOf. Returns null when no shown
                    // window has a list holding the entry.
                    if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                        return list;
                    }
                }
            }
        }
        return null;
    }

    /** Lays the view out at a phone's size, so that lists bind their rows. */
    static void layout(View view) {
        // Exact measure specs of 1080 by 1920 pixels, so the views take that size whatever they
        // ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
    }

    static AppServices app() {
        return AppServices.getInstance();
    }
}
