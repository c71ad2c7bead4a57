package app.account;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

import java.util.List;

import app.StartApp;
import app.navigation.ConductorActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.ServiceStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the account tests: the stand-in started and the app pointed at it, the launcher
 * activity built as Android does; the app's io work runs in place (trampoline), so idling the
 * main looper finishes each step.
 */
final class AccountStart {
    private AccountStart() {
    }

    /**
     * Must run before the activity starts: the io scheduler and the host are both set before the
     * app builds its services.
     */
    static ConductorActivity launch() throws Exception {
        // Trampoline runs each io task at once on the calling thread, so a click followed by
        // idle() already sees the answer.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ServiceEndpoints.setHost(ServiceStandIn.start(0));
        // onboarding was passed on an earlier run: this area's screens show without it
        app.di.AppServices.getInstance().getNetworkManager().completeOnboarding();
        Activity activity = StartApp.launch();
        return (ConductorActivity) activity;
    }

    /** Signs in from the splash's button through the sign-in form, and continues past the consents. */
    static void signIn(ConductorActivity activity, String userName, String password) {
        click(activity.findViewById(com.evsanor.calgarysun.market2.R.id.splash_sign_in));
        ((android.widget.EditText) activity.findViewById(com.evsanor.calgarysun.market2.R.id.authorization_user_name_edit)).setText(userName);
        ((android.widget.EditText) activity.findViewById(com.evsanor.calgarysun.market2.R.id.authorization_password_edit)).setText(password);
        click(activity.findViewById(com.evsanor.calgarysun.market2.R.id.authorization_btn_authorize));
        click(activity.findViewById(com.evsanor.calgarysun.market2.R.id.btn_yes));
    }

    /** Opens the MORE tab the way the navigation menu's MORE item does. */
    static app.home.MoreController openMore(ConductorActivity activity) {
        navigation.PageController pages = app.di.AppServices.getInstance().pageController;
        pages.navigateTo(activity.getRouter(), pages.controllerRegistry.getMoreClass());
        idle();
        return (app.home.MoreController) top(activity.getRouter());
    }

    /** Answers the latest dialog with its button (DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE). */
    static void answer(int button) {
        // Only the latest dialog is answered; a dialog that is not an AppCompat AlertDialog fails
        // the cast here.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(((androidx.appcompat.app.AlertDialog) dialog).getButton(button));
    }

    /** The profile that the stand-in holds for the account (its own answer to GET v1/accounts/current). */
    static com.google.gson.JsonObject profileOnStandIn(String userName, String activationNumber) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(ServiceStandIn.baseUrl() + "services/v1/accounts/current").openConnection();
        connection.setRequestProperty("X-User-Name", userName);
        connection.setRequestProperty("X-Activation-Number", activationNumber);
        // HttpURLConnection throws from getInputStream on a status of 400 or more, so an error's
        // body is read from the error stream; the status is added under "status" so callers can
        // tell a refusal from a profile.
        try (java.io.InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            com.google.gson.JsonObject answer = com.google.gson.JsonParser.parseString(
                    new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            answer.addProperty("status", connection.getResponseCode());
            return answer;
        }
    }

    /** Whether the stand-in signs the account in with that password (its own answer to the XML sign-in). */
    static boolean signsInOnStandIn(String userName, String password) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(ServiceStandIn.baseUrl() + "services/").openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // The values go into the XML as they are, so test names and passwords hold no characters
        // that XML gives meaning to.
        String body = "<nd version='1.0'><request type='sign-in'><user-name>" + userName + "</user-name><password>"
                + password + "</password></request></nd>";
        connection.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.io.InputStream in = connection.getInputStream()) {
            // A sign-in is taken as granted only if the answer holds an activation number; an
            // error status ends in an IOException, not false.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<activation-number>");
        }
    }

    static void stop() {
        // the next test is a new start of the app: its services are built again (Robolectric keeps statics)
        app.di.AppServices.instance = null;
        ServiceStandIn.stop();
        ServiceEndpoints.setHost(null);
        RxJavaPlugins.reset();
    }

    /** Runs what is due on the main thread, with time for the screens' transitions to end. */
    static void idle() {
        // With the paused looper, idleFor moves its clock one second on and runs all work posted
        // or delayed within it, so screen transitions end.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /** The text field under root whose input layout shows hint, else null. */
    static android.widget.EditText field(View root, String hint) {
        // String.valueOf turns a missing hint into "null". The search is depth-first, so the first
        // match in child order wins.
        if (root instanceof com.google.android.material.textfield.TextInputLayout
                && hint.contentEquals(String.valueOf(((com.google.android.material.textfield.TextInputLayout) root).getHint()))) {
            return ((com.google.android.material.textfield.TextInputLayout) root).getEditText();
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = field(group.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The top screen of a router. */
    static Controller top(Router router) {
        List<RouterTransaction> backstack = router.getBackstack();
        // Null when the router has no screen.
        return backstack.isEmpty() ? null : backstack.get(backstack.size() - 1).controller();
    }

    /** Taps the row or button that shows text (the view itself or its nearest parent that takes taps). */
    static void tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("Nothing shows \"" + text + "\" in " + app.StartApp.texts(root));
        }
        // Climbs from the text to the nearest view with a click listener; with none, the topmost
        // view in the hierarchy is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The visible view under root whose text is text, else null. */
    static View withText(View root, String text) {
        // Hidden and gone views are skipped with everything under them, so screens left in the
        // hierarchy but not shown never match.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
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
}
