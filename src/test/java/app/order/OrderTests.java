package app.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.StartApp;
import app.di.AppServices;
import app.library.LibraryTestSupport;
import app.consent.AuthorizationController;
import app.library.view.NewspaperOpener;
import app.library.view.RequestTask;
import app.navigation.ConductorActivity;
import server.ServiceStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the order tests share: the start with the stand-in, opening an issue as the app's screens
 * do (NewspaperOpener), waiting for the app's background work, and reading and tapping the screen.
 */
final class OrderTests {
    private OrderTests() {
    }

    /** Starts the stand-in, points the app at it, binds its download service and launches the app. */
    static ConductorActivity start() throws Exception {
        ServiceEndpoints.setHost(ServiceStandIn.start(0));
        ServiceEndpoints.serverPaths.put("Productive", RuntimeEnvironment.getApplication().getString(R.string.server_path));
        ServiceEndpoints.serverMode = "Productive";
        // The download service is bound before the app launches and is kept for stop() to end.
        downloads = LibraryTestSupport.bindDownloadService();
        return (ConductorActivity) StartApp.launch();
    }

    /** The app's download service of the running test. */
    private static DownloadService downloads;

    /**
     * Stops the stand-in once the app's downloads have ended, and their client's retries (a second
     * apart) have run, and ends the download service, so that none of them runs into the next test.
     * AppServices keeps its first instance for the JVM (and with it the services and their urls of
     * this test's stand-in): it is let go, so that the next test's application builds its own.
     */
    static void stop() throws InterruptedException {
        // Every item in My Library must be complete before the quiet period starts.
        until("the downloads to end", () -> AppServices.getInstance().getMyLibrary().getItems().stream().allMatch(MyLibraryItem::isCompleted));
        long quiet = System.currentTimeMillis() + 1500;
        until("the download retries", () -> System.currentTimeMillis() > quiet);
        downloads.onDestroy();
        ServiceStandIn.stop();
        ServiceEndpoints.setHost(null);
        AppServices.instance = null;
    }

    /**
     * Runs the main thread's tasks until condition holds; the app's requests run on other threads
     * meanwhile. Fails when it does not hold within 20 seconds.
     */
    static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // 20000 ms in all; with a 20 ms sleep per round this is at most about 1000 rounds.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Results posted from the request threads run only when the main looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The message carries the texts of a dialog still showing, since an unexpected
                // alert is the usual reason for a wait to fail.
                Dialog dialog = ShadowDialog.getLatestDialog();
                throw new AssertionError("Timed out waiting for " + what + "; dialog: "
                        + (dialog != null && dialog.isShowing() ? texts(dialog) : null));
            }
            Thread.sleep(20);
        }
    }

    /** Opens the issue (cid, yyyyMMdd) as an issue's cell does: downloaded, then read. */
    static void openIssue(ConductorActivity activity, String cid, String date) throws Exception {
        // The date is parsed as yyyyMMdd in the default time zone, at midnight; Locale.US keeps
        // the parse from depending on the device's locale.
        NewspaperInfo info = NewspaperInfo.create(cid, new SimpleDateFormat("yyyyMMdd", Locale.US).parse(date));
        RequestTask.NewspaperOpenRequest request = new RequestTask.NewspaperOpenRequest(info);
        // Both flags: the issue is downloaded and then read, as an issue's cell asks for it.
        request.download = true;
        request.openReader = true;
        NewspaperOpener.open(activity, request, null);
    }

    /** Opens the paid issue signed out, answers its sign-in prompt and signs in as the user. */
    static void openIssueSigningIn(ConductorActivity activity, String cid, String date, String userName, String password) throws Exception {
        openIssue(activity, cid, date);
        press(awaitAlert("Sign in"), POSITIVE);
        signIn(activity, userName, password);
    }

    /** The alert dialog that shows now, or null. */
    static AlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be dismissed or of another kind, and then it does not count.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static List<String> texts(Dialog dialog) {
        return StartApp.texts(dialog.getWindow().getDecorView());
    }

    /** Waits for an alert that shows text, and returns it. */
    static AlertDialog awaitAlert(final String text) throws InterruptedException {
        // contains on the list matches a whole text, not part of one.
        until("an alert with " + text, () -> alert() != null && texts(alert()).contains(text));
        // Nothing runs between the wait and this call, so it returns the same dialog the wait
        // found.
        return alert();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
    }

    /** The screen on top of the activity's dialog router, once it has its view. */
    @SuppressWarnings("unchecked")
    static <T extends Controller> T awaitTop(final ConductorActivity activity, final Class<T> type) throws InterruptedException {
        // The page count in the message is taken when the wait starts, not when it times out.
        until(type.getSimpleName() + " on top (" + activity.getDialogRouter().getBackstack().size() + " pages)", () -> {
            Controller top = top(activity.getDialogRouter());
            // The screen must have its view and be attached, so callers can find its views and
            // clicks reach a live screen.
            return type.isInstance(top) && top.getView() != null && top.isAttached();
        });
        return (T) top(activity.getDialogRouter());
    }

    static Controller top(Router router) {
        // The last backstack entry is the top. Without a root the backstack is empty, and get(size
        // - 1) would throw.
        return router.hasRootController() ? router.getBackstack().get(router.getBackstack().size() - 1).controller() : null;
    }

    /** Signs in on the sign-in screen as the user types it. */
    static void signIn(ConductorActivity activity, String userName, String password) throws InterruptedException {
        AuthorizationController signIn = awaitTop(activity, AuthorizationController.class);
        View view = signIn.getView();
        ((TextInputLayout) view.findViewById(R.id.authorization_user_name)).getEditText().setText(userName);
        ((TextInputLayout) view.findViewById(R.id.authorization_password)).getEditText().setText(password);
        ((TextInputLayout) view.findViewById(R.id.authorization_client_name)).getEditText().setText("phone");
        view.findViewById(R.id.authorization_btn_authorize).performClick();
    }

    /** The view that shows text inside root, else null. */
    static TextView findText(View root, String text) {
        // Depth first: the first match in view order wins, so a text shown twice always gives the
        // earlier view.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row that shows text (the nearest of its ancestors that reacts to taps). */
    static void tapRow(View root, String text) {
        View view = findText(root, text);
        assertTrue("no " + text + " on the screen", view != null);
        // The text view itself often has no click listener; the first ancestor that has one is
        // what a tap would reach.
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        assertTrue("nothing reacts to " + text, view != null);
        view.performClick();
    }

    /** Waits until the page reader is started on the issue (cid + yyyyMMdd) that My Library lists, and its pages download. */
    static void awaitReader(final Activity activity, final String issueId) throws InterruptedException {
        // An array, so the lambda can keep the intent it has seen across the polls.
        final Intent[] started = new Intent[1];
        until("the page reader on " + issueId, () -> {
            // getNextStartedActivity takes the intent off the queue, so the one seen is kept for
            // the later polls that return null.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                started[0] = next;
            }
            return started[0] != null;
        });
        assertTrue(DocumentReaderActivity.class.getName().equals(started[0].getComponent().getClassName()));
        // the issue as the service's library names it (cid, yyyyMMdd, edition and version), and My Library holds it
        String opened = started[0].getStringExtra(DocumentReaderActivity.EXTRA_ISSUE_ID);
        // startsWith, because the id also carries the edition and version after cid and date.
        assertTrue(opened, opened.startsWith(issueId));
        assertTrue(opened, AppServices.getInstance().getMyLibrary().findIssue(opened) != null);
        // The reader is not enough: the wait goes on until My Library has the issue's pages
        // downloaded.
        until("the pages of " + opened, () -> AppServices.getInstance().getMyLibrary().findIssue(opened).isCompleted());
    }

    static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
    static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
}
