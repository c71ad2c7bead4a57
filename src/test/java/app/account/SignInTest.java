/*
 * Drives the sign-in dialog from the splash screen against the local test server. It covers wrong
 * and empty credentials, the e-mail consent dialog that follows a sign-in, password recovery and
 * sign-up. Each test starts with AccountStart.launch and ends with AccountStart.stop. The checks
 * look at the dialog router's top controller, the TextInputLayout errors, the Service held by
 * ServiceAccess and, through AccountStart, the profile the server keeps. The sign-up test also
 * simulates a new process to show that the account survives the restart.
 */
package app.account;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.consent.AuthorizationController;
import app.consent.EmailConsentDialog;
import app.consent.SignUpController;
import app.StartApp;
import app.di.AppServices;
import app.navigation.ConductorActivity;
import app.util.ServiceAccess;
import server.ServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing in from the start, the e-mail consents after it, and password recovery. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @After
    public void stop() {
        AccountStart.stop();
    }

    /**
     * Fills the two fields of the sign-in form without submitting it. Callers click the authorize
     * button afterwards.
     */
    private static void type(ConductorActivity activity, String userName, String password) {
        ((EditText) activity.findViewById(R.id.authorization_user_name_edit)).setText(userName);
        ((EditText) activity.findViewById(R.id.authorization_password_edit)).setText(password);
    }

    /**
     * The cast is implied by findViewById's generic return type, so an id that names another kind
     * of view fails where the result is used.
     */
    private static TextInputLayout layout(ConductorActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void signInFromTheStartRefusesAWrongPasswordThenAsksForTheConsentsAndGoesHome() throws Exception {
        ConductorActivity activity = AccountStart.launch();
        // The splash sign-in button opens the form in the dialog router, above the main router.
        AccountStart.click(activity.findViewById(R.id.splash_sign_in));
        assertTrue(AccountStart.top(activity.getDialogRouter()) instanceof AuthorizationController);

        type(activity, "reader@example.com", "wrong");
        AccountStart.click(activity.findViewById(R.id.authorization_btn_authorize));
        // String.valueOf turns a null error into "null", so a missing error fails the comparison
        // instead of throwing.
        assertEquals("Wrong user name or password", String.valueOf(layout(activity, R.id.authorization_password).getError()));
        assertTrue(AccountStart.top(activity.getDialogRouter()) instanceof AuthorizationController);
        assertFalse(ServiceAccess.getService().isSignedIn());

        type(activity, "reader@example.com", "morning1");
        AccountStart.click(activity.findViewById(R.id.authorization_btn_authorize));
        // A successful sign-in leads to the consent dialog rather than home, and the service
        // already holds the account's details at this point.
        assertTrue(AccountStart.top(activity.getDialogRouter()) instanceof EmailConsentDialog);
        Service service = ServiceAccess.getService();
        assertEquals("reader@example.com", service.userName);
        assertEquals("A-1001", service.activationNumber);
        assertEquals("Rita", service.userInfo.firstName);

        // the switches start from the account's consents (news digest on, offers off); each change sends both
        android.widget.CompoundButton news = activity.findViewById(R.id.email_consent_news_switch);
        android.widget.CompoundButton offers = activity.findViewById(R.id.email_consent_offers_and_promo_switch);
        assertTrue(news.isChecked());
        assertFalse(offers.isChecked());
        AccountStart.click(offers);
        // profileOnStandIn reads what the server keeps for this user and activation number, so
        // these checks see what the app sent rather than the switch state.
        JsonObject onStandIn = AccountStart.profileOnStandIn("reader@example.com", "A-1001");
        assertTrue(onStandIn.get("offersEnabled").getAsBoolean());
        // Turning offers on sends offers true, with news unchanged at true.
        assertTrue(onStandIn.get("newsDigestEnabled").getAsBoolean());
        AccountStart.click(news);
        onStandIn = AccountStart.profileOnStandIn("reader@example.com", "A-1001");
        assertTrue(onStandIn.get("offersEnabled").getAsBoolean());
        // Turning news off then sends offers true and news false, so the earlier change is still
        // included.
        assertFalse(onStandIn.get("newsDigestEnabled").getAsBoolean());

        // Accepting the consents empties the dialog router and leaves the main router on the home
        // controller.
        AccountStart.click(activity.findViewById(R.id.btn_yes));
        assertNull(AccountStart.top(activity.getDialogRouter()));
        // An empty container shows that the dialog's view was removed, not only popped from the
        // router.
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.dialog_container)).getChildCount());
        // Compared by class, because the home controller type comes from the controller registry.
        assertEquals(AppServices.getInstance().pageController.controllerRegistry.homeControllerClass(),
                AccountStart.top(activity.getRouter()).getClass());
        assertTrue(ServiceAccess.getService().isSignedIn());
    }

    @Test
    public void anEmptyFieldTakesTheFocusAndNothingIsSent() throws Exception {
        ConductorActivity activity = AccountStart.launch();
        AccountStart.click(activity.findViewById(R.id.splash_sign_in));
        // with the stand-in gone, a request would end in the network error
        ServiceStandIn.stop();

        type(activity, "reader@example.com", "");
        AccountStart.click(activity.findViewById(R.id.authorization_btn_authorize));
        EditText password = activity.findViewById(R.id.authorization_password_edit);
        // The empty field gets both the focus and the error.
        assertTrue(password.isFocused());
        assertEquals(activity.getString(R.string.error_empty_password), String.valueOf(layout(activity, R.id.authorization_password).getError()));
        assertNull(layout(activity, R.id.authorization_user_name).getError());

        type(activity, "", "morning1");
        AccountStart.click(activity.findViewById(R.id.authorization_btn_authorize));
        assertTrue(((EditText) activity.findViewById(R.id.authorization_user_name_edit)).isFocused());
        assertEquals(activity.getString(R.string.error_empty_username), String.valueOf(layout(activity, R.id.authorization_user_name).getError()));
        // The password error from the previous attempt is cleared, so each attempt resets both
        // errors before it checks the fields.
        assertNull(layout(activity, R.id.authorization_password).getError());

        assertTrue(AccountStart.top(activity.getDialogRouter()) instanceof AuthorizationController);
        // no sign-in began: the service in use has no account
        assertTrue(ServiceAccess.getService() == null || !ServiceAccess.getService().isSignedIn());
    }

    @Test
    public void passwordRecoveryNamesTheAccountOrSaysItIsUnknown() throws Exception {
        ConductorActivity activity = AccountStart.launch();
        AccountStart.click(activity.findViewById(R.id.splash_sign_in));
        type(activity, "nobody@example.com", "");
        // The recovery button carries the typed user name over to the recovery form.
        AccountStart.click(activity.findViewById(R.id.authorization_btn_recovery));
        EditText recoveryName = layout(activity, R.id.recovery_user_name).getEditText();
        assertEquals("nobody@example.com", recoveryName.getText().toString());

        AccountStart.click(activity.findViewById(R.id.recovery_btn_recovery));
        // The server's answer for an unknown name becomes the recovery field's error.
        assertEquals("No account is known as nobody@example.com", String.valueOf(layout(activity, R.id.recovery_user_name).getError()));

        recoveryName.setText("guest@example.com");
        AccountStart.click(activity.findViewById(R.id.recovery_btn_recovery));
        // A known name produces the recovery_sent toast, formatted with that name.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.recovery_sent, "guest@example.com")));
        // back on the sign-in form with that name
        AuthorizationController auth = (AuthorizationController) AccountStart.top(activity.getDialogRouter());
        assertEquals("guest@example.com", ((EditText) activity.findViewById(R.id.authorization_user_name_edit)).getText().toString());
        // Finding the authorize button in the flipper's current page shows that the sign-in page
        // is visible again and the recovery page is not.
        assertTrue(auth.getViewFlipper().getCurrentView().findViewById(R.id.authorization_btn_authorize) != null);
    }

    @Test
    public void signUpCreatesTheAccountAndSignsItInAndANewStartSignsInWithIt() throws Exception {
        ConductorActivity activity = AccountStart.launch();
        AccountStart.click(activity.findViewById(R.id.splash_sign_in));
        AuthorizationController signIn = (AuthorizationController) AccountStart.top(activity.getDialogRouter());
        AccountStart.click(signIn.getView().findViewById(R.id.authorization_btn_signup));
        // Sign-up opens as its own controller on top of the dialog router.
        SignUpController signUp = (SignUpController) AccountStart.top(activity.getDialogRouter());

        // an empty password is refused on the form, before any request
        signUp(signUp, "new@example.com", "");
        assertEquals(activity.getString(R.string.error_empty_password), String.valueOf(signUp.passwordLayout.getError()));
        assertNull(signUp.emailLayout.getError());
        // an address that has an account is refused by the service
        signUp(signUp, "reader@example.com", "fresh1");
        assertEquals("An account with this e-mail address exists already", String.valueOf(signUp.emailLayout.getError()));
        // Identity comparison: the same form stays on top after the refusal, so its fields can be
        // filled again.
        assertTrue(AccountStart.top(activity.getDialogRouter()) == signUp);

        signUp(signUp, "new@example.com", "fresh1");
        // signed in, as after a sign-in: the e-mail consents, then More shows the account
        assertTrue(AccountStart.top(activity.getDialogRouter()) instanceof EmailConsentDialog);
        AccountStart.click(activity.findViewById(R.id.btn_yes));
        assertNull(AccountStart.top(activity.getDialogRouter()));
        assertEquals("new@example.com", ServiceAccess.getService().userName);
        app.home.MoreController more = AccountStart.openMore(activity);
        assertEquals("new@example.com", ((android.widget.TextView) more.getView().findViewById(R.id.profile_name)).getText().toString());

        // the service keeps the account: a new start is signed in with it, and it signs in anew
        activity.finish();
        AccountStart.idle();
        StartApp.newProcess();
        StartApp.launch();
        // Services are built again after the restart, so the user name coming back shows that it
        // was stored. The server check below shows the account also exists there.
        assertEquals("new@example.com", ServiceAccess.getService().userName);
        assertTrue(ServiceAccess.getService().isSignedIn());
        assertTrue(AccountStart.signsInOnStandIn("new@example.com", "fresh1"));
    }

    /**
     * Fills both fields of the sign-up form through its layouts' edit texts, then submits.
     */
    private static void signUp(SignUpController form, String email, String password) {
        form.emailLayout.getEditText().setText(email);
        form.passwordLayout.getEditText().setText(password);
        AccountStart.click(form.getView().findViewById(R.id.sign_up_button));
    }
}
