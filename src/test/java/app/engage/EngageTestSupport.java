package app.engage;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.StartApp;
import app.consent.ServiceCallable;
import app.di.AppServices;
import app.login.SignInTask;
import app.navigation.ConductorActivity;
import server.ServiceStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the engagement tests: the stand-in of the web service, the app launched from its
 * launcher activity, a reader signed in through the app's sign-in, and waits for the app's
 * background work.
 */
final class EngageTestSupport {
    private EngageTestSupport() {
    }

    /**
     * Starts the stand-in and points the app at it; the app's process-wide services are built
     * again by the Application (as at a fresh start), since the JVM keeps them between tests.
     */
    static void startStandIn() throws Exception {
        StartApp.newProcess();
        // Unlike CatalogScreens.start(), no port is carried between tests: each start passes 0
        // rather than an earlier port.
        ServiceEndpoints.setHost(ServiceStandIn.start(0));
        // The path for the "Productive" mode: the app's server_path resource once the services
        // exist, else "services".
        ServiceEndpoints.serverPaths.put("Productive", AppServices.getInstance() == null
                ? "services" : AppServices.getInstance().getContext().getString(R.string.server_path));
        // Selects the mode whose path is set just above.
        ServiceEndpoints.serverMode = "Productive";
    }

    static void stopStandIn() {
        ServiceStandIn.stop();
        ServiceEndpoints.setHost(null);
    }

    static ConductorActivity launch() throws Exception {
        ConductorActivity activity = (ConductorActivity) StartApp.launch();
        // the start-up behind the splash hands on: to the home, or to the splash's sign-in buttons
        waitUntil("the start", () -> !navigation.StartNavigator.isSplash(activity.getRouter().getBackstack().get(0).controller())
                || activity.findViewById(R.id.splash_sign_in).getVisibility() == android.view.View.VISIBLE);
        return activity;
    }

    /** Signs the reader in as the sign-in screen does (the service's sign-in request). */
    static Service signIn(String userName, String password) throws Exception {
        // Runs on the test thread and returns the signed-in service.
        return new SignInTask(ServiceCallable.INSTANCE.call(), userName, password, "engage-test").call();
    }

    /** Runs the main looper until the condition holds (background requests answer meanwhile). */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Up to 1500 tries with a 20 ms sleep each, about 30 s plus the idling; a null from the
        // condition counts as false.
        for (int i = 0; i < 1500; i++) {
            // Runs only the tasks already due: unlike CatalogScreens.idle() it does not move the
            // clock on.
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("Timed out waiting for " + what);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The top screen of the router, or null. */
    static Controller top(Router router) {
        List<RouterTransaction> backstack = router.getBackstack();
        return backstack.isEmpty() ? null : backstack.get(backstack.size() - 1).controller();
    }

    /** The views of a type under the view, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // Pre-order: the root itself first, then each child's subtree in child order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /** The visible texts under the view. */
    static List<String> texts(View root) {
        return StartApp.texts(root);
    }

    /** The visible view with this text under the view, else null. */
    static View withText(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            // isShown also needs every ancestor to be visible; contentEquals compares the
            // characters, so styled text matches too.
            if (view.isShown() && text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }
}
