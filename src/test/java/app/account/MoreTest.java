/*
 * Robolectric tests that launch a ConductorActivity through AccountStart, open the More tab, click
 * its entries and check which controller ends up on top of the More controller's childRouter, what
 * that screen shows, and which dialogs or intents follow. Each test builds its own activity, and
 * most act through AccountStart helpers for sign-in, clicks, taps by text and dialog answers. The
 * settings test also calls StartApp.newProcess and launches again to check that a preference
 * outlives the first activity. Shared static state is reset after every test so that no result
 * carries over.
 */
package app.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.publications.model.MenuItemType;
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import account.AccountDetailsController;
import app.StartApp;
import app.home.MoreController;
import app.navigation.ConductorActivity;
import app.payment.ArticleController;
import app.payment.CustomerServiceFragment;
import app.payment2.EmptyFragment;
import app.payment2.SettingsFragment;
import app.payment2.SignInController;
import app.settings.NotificationSettingsFragment;
import app.util.ServiceAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The More tab and the screens of its entries. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * JUnit runs this after each test, including one that failed an assertion, so the reset below
     * always happens.
     */
    @After
    public void stop() {
        // The hidden-options flag is static, so the version-tap test would leave it set for every
        // later test in the same JVM unless it is cleared here.
        NotificationSettingsFragment.hiddenOptionsEnabled = false;
        AccountStart.stop();
    }

    /**
     * The tests search the returned list with contains, which matches a whole entry only; where a
     * value sits inside a longer string, the list is joined first (see the subscriptions check).
     */
    private static List<String> texts(View view) {
        return StartApp.texts(view);
    }

    /**
     * Robolectric keeps started intents in a queue and this call takes the next one off it, so two
     * calls in a row return two different intents.
     */
    private static Intent startedIntent(ConductorActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aConfiguredEntryWhoseTitleNamesNoStringShowsItsOwnTitle() throws Exception {
        // A single SETTINGS entry whose title names a string resource that does not exist; the
        // assertion below expects the default settings label, so an unknown name must fall back to
        // it rather than show the raw name.
        NavBarConfiguration.configure(Collections.singletonList(new NavBarConfiguration.Item(MenuItemType.SETTINGS, null, "no_such_string")));
        try {
            ConductorActivity activity = AccountStart.launch();
            View entry = AccountStart.openMore(activity).getView().findViewById(R.id.button_settings);
            assertEquals(activity.getString(R.string.more_settings), ((TextView) entry.findViewById(R.id.text)).getText().toString());
        } finally {
            // The configuration is global, so it is reset in finally; without that a failed
            // assertion would leave the one-entry menu in place for the other tests.
            NavBarConfiguration.configure(null);
        }
    }

    @Test
    public void eachEntryOfMoreOpensItsScreen() throws Exception {
        ConductorActivity activity = AccountStart.launch();
        // Signing in first gives the profile name and the account screen a user to show.
        AccountStart.signIn(activity, "reader@example.com", "morning1");
        MoreController more = AccountStart.openMore(activity);
        View moreView = more.getView();
        assertEquals("Rita Reader", ((TextView) moreView.findViewById(R.id.profile_name)).getText().toString());

        // Every entry opens in the More controller's childRouter, so each check reads whatever is
        // on top of it right after the click.
        AccountStart.click(moreView.findViewById(R.id.button_account));
        assertTrue(AccountStart.top(more.childRouter) instanceof AccountDetailsController);
        assertTrue(texts(AccountStart.top(more.childRouter).getView()).contains("reader@example.com"));
        // the phone's More has no master-detail pane: the account shows its compact header, not the tablet's avatar
        assertEquals(View.GONE, AccountStart.top(more.childRouter).getView().findViewById(R.id.avatar_container).getVisibility());

        // the products that the stand-in has for the account
        AccountStart.click(moreView.findViewById(R.id.button_subscriptions));
        assertTrue(AccountStart.top(more.childRouter) instanceof ArticleController);
        List<String> subscriptions = texts(AccountStart.top(more.childRouter).getView());
        assertTrue(subscriptions.contains("Daily News"));
        // The date sits inside a longer line, so the list is joined with "|" and searched as one
        // string.
        assertTrue(String.join("|", subscriptions).contains("04 April 2024"));
        // drawn over its own background, not over the More menu
        android.graphics.drawable.Drawable background = AccountStart.top(more.childRouter).getView().getBackground();
        // An alpha of 0xFF means fully opaque, so nothing behind the screen shows through; the
        // cast also fails the test if the background is not a plain ColorDrawable.
        assertEquals(0xFF, android.graphics.Color.alpha(((android.graphics.drawable.ColorDrawable) background).getColor()));

        AccountStart.click(moreView.findViewById(R.id.button_settings));
        assertTrue(AccountStart.top(more.childRouter) instanceof SettingsFragment);
        // The label is searched in the whole window's decor view, not only in the top controller's
        // view.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("General"));

        AccountStart.click(moreView.findViewById(R.id.button_about));
        assertTrue(AccountStart.top(more.childRouter) instanceof SignInController);
        // This version view is the one that the hidden-settings test taps.
        assertNotNull(AccountStart.top(more.childRouter).getView().findViewById(R.id.version));

        AccountStart.click(moreView.findViewById(R.id.button_customer_service));
        assertTrue(AccountStart.top(more.childRouter) instanceof CustomerServiceFragment);
        assertTrue(texts(AccountStart.top(more.childRouter).getView()).contains("support@example.com"));

        // feedback: asked whether the logs go with it, then an e-mail to the feedback address
        AccountStart.click(moreView.findViewById(R.id.button_feedback));
        // The feedback entry first shows a dialog, and its message must equal the logs prompt
        // before the test answers it.
        assertEquals(activity.getString(R.string.more_send_us_feedback_logs),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The positive answer is what starts the mail intent read next.
        AccountStart.answer(DialogInterface.BUTTON_POSITIVE);
        Intent mail = startedIntent(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // For a mailto URI the scheme-specific part is the address itself.
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
        // The mail body must name the app, taken from the app_name string.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.app_name)));
    }

    @Test
    public void aSettingsSwitchIsKeptAfterARestart() throws Exception {
        ConductorActivity activity = AccountStart.launch();
        MoreController more = AccountStart.openMore(activity);
        AccountStart.click(more.getView().findViewById(R.id.button_settings));
        View decor = activity.getWindow().getDecorView();
        // The Wi-Fi row is tapped once, and after the restart it must be checked, so this relies
        // on the switch starting unchecked.
        AccountStart.tap(decor, "General");
        AccountStart.tap(decor, "Download over Wi-Fi only");

        // a new start of the app (its services built again) on the same device
        activity.finish();
        // Finishing and idling lets the first activity tear down before newProcess, so the second
        // launch does not share its views or services.
        AccountStart.idle();
        StartApp.newProcess();
        // The cast requires the relaunched top activity to be a ConductorActivity again.
        activity = (ConductorActivity) StartApp.launch();
        more = AccountStart.openMore(activity);
        AccountStart.click(more.getView().findViewById(R.id.button_settings));
        decor = activity.getWindow().getDecorView();
        AccountStart.tap(decor, "General");
        // The view found by its label is only the title text; the loop climbs its parents to the
        // first ViewGroup that holds the preference switch widget. If no ancestor has one, the
        // climb ends in an exception rather than a false result.
        View row = AccountStart.withText(decor, "Download over Wi-Fi only");
        while (!(row instanceof android.view.ViewGroup) || ((android.view.ViewGroup) row).findViewById(androidx.preference.R.id.switchWidget) == null) {
            row = (View) row.getParent();
        }
        assertTrue(((SwitchCompat) row.findViewById(androidx.preference.R.id.switchWidget)).isChecked());
    }

    @Test
    public void threeQuickTapsOnTheVersionOpenTheHiddenSettingsAndFewerOrSlowerDoNot() throws Exception {
        ConductorActivity activity = AccountStart.launch();
        MoreController more = AccountStart.openMore(activity);
        AccountStart.click(more.getView().findViewById(R.id.button_about));
        View version = AccountStart.top(more.childRouter).getView().findViewById(R.id.version);

        AccountStart.click(version);
        AccountStart.click(version);
        // Two taps are not enough: About stays on top.
        assertTrue(AccountStart.top(more.childRouter) instanceof SignInController);
        // a third tap more than 6 s after the first: three taps at more than 2 s apart on average
        Thread.sleep(6100);
        AccountStart.click(version);
        assertTrue(AccountStart.top(more.childRouter) instanceof SignInController);
        // The slow third tap neither opens settings nor sets the static flag.
        assertFalse(NotificationSettingsFragment.hiddenOptionsEnabled);

        AccountStart.click(more.getView().findViewById(R.id.button_about));
        // About is opened again, which gives a new view, so the version view is looked up anew
        // rather than reusing the old reference.
        version = AccountStart.top(more.childRouter).getView().findViewById(R.id.version);
        AccountStart.click(version);
        AccountStart.click(version);
        AccountStart.click(version);
        // Three quick taps replace About with the settings screen, which now lists the hidden
        // options.
        assertTrue(AccountStart.top(more.childRouter) instanceof SettingsFragment);
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.contains("Hidden options"));
        assertTrue(shown.contains("Developer mode"));
    }

    @Test
    public void customerServiceStartsTheMailAndTheDialer() throws Exception {
        ConductorActivity activity = AccountStart.launch();
        MoreController more = AccountStart.openMore(activity);
        AccountStart.click(more.getView().findViewById(R.id.button_customer_service));
        View page = AccountStart.top(more.childRouter).getView();

        // The email row on the customer service page starts the same kind of mailto intent as
        // feedback.
        AccountStart.click(page.findViewById(R.id.customer_service_email));
        Intent mail = startedIntent(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());

        AccountStart.click(page.findViewById(R.id.customer_service_phone));
        Intent dial = startedIntent(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Uri.decode undoes any percent-encoding of the number's characters, so the whole URI can
        // be compared with "tel:" plus the raw string resource.
        assertEquals("tel:" + activity.getString(R.string.pref_feedback_phone_number), android.net.Uri.decode(dial.getData().toString()));
    }

    @Test
    public void deleteAccountRemovesItOnTheStandInAndSignsOut() throws Exception {
        ConductorActivity activity = AccountStart.launch();
        // A different account from the other tests is used, so its deletion can be checked against
        // the one that stays.
        AccountStart.signIn(activity, "guest@example.com", "guest22");
        MoreController more = AccountStart.openMore(activity);
        AccountStart.click(more.getView().findViewById(R.id.button_account));

        // "no" keeps the account
        AccountStart.tap(AccountStart.top(more.childRouter).getView(), "Delete account");
        // The negative answer must leave both the session and the account on the service as they
        // were.
        AccountStart.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ServiceAccess.getService().isSignedIn());
        assertTrue(AccountStart.signsInOnStandIn("guest@example.com", "guest22"));

        AccountStart.tap(AccountStart.top(more.childRouter).getView(), "Delete account");
        // After the positive answer the account can no longer sign in, the session ends, the
        // detail pane shows an EmptyFragment and the More header offers sign-in.
        AccountStart.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(AccountStart.signsInOnStandIn("guest@example.com", "guest22"));
        assertFalse(ServiceAccess.getService().isSignedIn());
        assertTrue(AccountStart.top(more.childRouter) instanceof EmptyFragment);
        assertEquals("Sign in", ((TextView) more.getView().findViewById(R.id.sign_in_button)).getText().toString());
        // the other accounts stay
        assertTrue(AccountStart.signsInOnStandIn("reader@example.com", "morning1"));

        // the deleted account no longer signs in
        AccountStart.click(more.getView().findViewById(R.id.sign_in_button));
        ((android.widget.EditText) activity.findViewById(R.id.authorization_user_name_edit)).setText("guest@example.com");
        ((android.widget.EditText) activity.findViewById(R.id.authorization_password_edit)).setText("guest22");
        // The sign-in form is filled with the deleted credentials and submitted.
        AccountStart.click(activity.findViewById(R.id.authorization_btn_authorize));
        // String.valueOf turns a missing error into "null", so the test fails with a readable
        // mismatch instead of an exception.
        assertEquals("Wrong user name or password",
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) activity.findViewById(R.id.authorization_password)).getError()));
        // A failed sign-in must leave no user name on the service.
        assertNull(ServiceAccess.getService().userName);
    }
}
