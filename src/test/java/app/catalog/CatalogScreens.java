package app.catalog;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.StartApp;
import app.di.AppServices;
import app.navigation.ConductorActivity;
import app.publications.HubController;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;
import navigation.PageController;
import server.ServiceStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the catalog screens from the app's start for the tests: the stand-in of the service, the
 * launcher activity, the catalog tab, and waiting for the screens to show what they load.
 */
public final class CatalogScreens {
    private static int port;

    private CatalogScreens() {
    }

    /** Starts the stand-in, points the app at it and launches the app. */
    static ConductorActivity start() throws Exception {
        // Sends the app's android.util.Log output to the test's standard output.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // the same port for each test of a run: the app keeps its service's address between tests
        ServiceEndpoints.setHost(ServiceStandIn.start(port));
        // Read after the start, so the next start() asks for this same port.
        port = ServiceStandIn.port();
        StartApp.newProcess();
        // onboarding was passed on an earlier run: this area's screens show without it
        AppServices.getInstance().getNetworkManager().completeOnboarding();
        return (ConductorActivity) StartApp.launch();
    }

    /** Stops the stand-in; the next start is a new process, as a reader who signed in here is not the next test's. */
    static void stop() {
        ServiceStandIn.stop();
        ServiceEndpoints.setHost(null);
        AppServices.instance = null;
    }

    /** Opens the catalog tab as the navigation does, and waits for the hub's rows. */
    static HubController openCatalog(ConductorActivity activity) {
        PageController pages = AppServices.getInstance().getAccount();
        pages.navigateTo(activity.getRouter(), pages.controllers.getCatalogClass());
        idle();
        // The first backstack entry, not the last as top() reads: the tab is expected at the
        // router's root.
        Controller top = activity.getRouter().getBackstack().get(0).controller();
        assertTrue("the catalog tab shows the hub", top instanceof HubController);
        return (HubController) top;
    }

    /** Runs what the main thread has to do, and its next frames (the screen's drawing). */
    static void idle() {
        // Advances the looper's clock by 50 ms, so tasks posted with a delay of up to 50 ms run
        // too, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** Idles the main thread until the condition holds (the io threads answer meanwhile). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline of 15 s; the condition is checked again after each 20 ms sleep,
        // which gives the io threads time to answer.
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    static List<String> texts(Activity activity) {
        return StartApp.texts(activity.getWindow().getDecorView());
    }

    static void awaitText(Activity activity, String text) throws InterruptedException {
        try {
            await("\"" + text + "\" on screen", () -> texts(activity).contains(text));
        } catch (AssertionError e) {
            // Prints what the screen shows before rethrowing, so a timeout tells what was there
            // instead.
            System.out.println("SCREEN " + texts(activity));
            throw e;
        }
    }

    /** The visible view showing exactly this text. */
    public static View viewWithText(View root, String text) {
        // A hidden or gone view hides its whole subtree, even children that are themselves
        // visible.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly; the first match in depth-first child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view that shows the text (or the nearest clickable parent of it). */
    static void click(Activity activity, String text) {
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        assertTrue("\"" + text + "\" on screen", view != null);
        // Climbs to the first ancestor with a click listener; if none has one it stops at the
        // decor view, whose performClick returns false and fails the assertion.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
        idle();
    }

    static Controller top(Router router) {
        List<RouterTransaction> backstack = router.getBackstack();
        // The last entry is the top screen; an empty backstack gives null.
        return backstack.isEmpty() ? null : backstack.get(backstack.size() - 1).controller();
    }
}
