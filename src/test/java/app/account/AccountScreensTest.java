/*
 * Robolectric tests that drive the account screens through the AccountStart helpers. Each test
 * launches the activity, signs in, and navigates the child router of the More screen. Results are
 * checked in two places: the shown texts and routers, and the stored account data read back
 * through profileOnStandIn and signsInOnStandIn. AccountStart.stop runs after every test, so each
 * test begins with its own launch.
 */
package app.account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.evsanor.calgarysun.market2.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import account.AccountDetailsController;
import account.AccountsController;
import account.ChangePasswordController;
import account.EditPersonalInfoController;
import app.StartApp;
import app.di.AppServices;
import app.home.MoreController;
import app.navigation.ConductorActivity;
import app.payment2.EmptyFragment;
import app.util.ServiceAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account screens (details, profile, password, the accounts list) and signing out. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @After
    public void stop() {
        AccountStart.stop();
    }

    private static List<String> texts(ConductorActivity activity) {
        // This collects the texts under the whole window, not just one controller's view.
        return StartApp.texts(activity.getWindow().getDecorView());
    }

    private static MoreController signInAndOpenMyAccount(ConductorActivity activity, String userName, String password) {
        AccountStart.signIn(activity, userName, password);
        MoreController more = AccountStart.openMore(activity);
        AccountStart.click(more.getView().findViewById(R.id.button_account));
        // The account button must push the details onto More's child router; the helper fails at
        // this point otherwise.
        assertTrue(AccountStart.top(more.childRouter) instanceof AccountDetailsController);
        return more;
    }

    @Test
    public void theAccountDetailsShowTheSignedInAccountAndSignOutLeavesTheSignedOutState() throws Exception {
        ConductorActivity activity = AccountStart.launch();
        MoreController more = signInAndOpenMyAccount(activity, "guest@example.com", "guest22");
        List<String> shown = texts(activity);
        // The details show the full name, the user name and the e-mail of the signed-in account,
        // and nothing of the other account.
        assertTrue(shown.contains("Gus Guest"));
        assertTrue(shown.contains("gus"));
        assertTrue(shown.contains("guest@example.com"));
        assertFalse(shown.contains("Rita Reader"));

        AccountStart.tap(AccountStart.top(more.childRouter).getView(), "Sign out");
        // Signing out asks for confirmation, and the positive answer confirms it.
        AccountStart.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ServiceAccess.getService().isSignedIn());
        assertNull(ServiceAccess.getService().userName);
        // After signing out, the child router shows EmptyFragment, and More offers Sign in with
        // the profile name hidden.
        assertTrue(AccountStart.top(more.childRouter) instanceof EmptyFragment);
        View moreView = more.getView();
        assertEquals("Sign in", ((TextView) moreView.findViewById(R.id.sign_in_button)).getText().toString());
        assertEquals(View.GONE, moreView.findViewById(R.id.profile_name).getVisibility());

        // signed out, the Sign in button of More signs another account in, whose details then show
        AccountStart.click(moreView.findViewById(R.id.sign_in_button));
        ((android.widget.EditText) activity.findViewById(R.id.authorization_user_name_edit)).setText("reader@example.com");
        ((android.widget.EditText) activity.findViewById(R.id.authorization_password_edit)).setText("morning1");
        AccountStart.click(activity.findViewById(R.id.authorization_btn_authorize));
        // Authorizing is followed by a confirmation step before the new account counts as signed
        // in.
        AccountStart.click(activity.findViewById(R.id.btn_yes));
        assertEquals("Rita Reader", ((TextView) moreView.findViewById(R.id.profile_name)).getText().toString());
        AccountStart.click(moreView.findViewById(R.id.button_account));
        assertTrue(texts(activity).contains("Rita Reader"));
        assertFalse(texts(activity).contains("Gus Guest"));
    }

    @Test
    public void editingTheProfileChangesItOnTheStandIn() throws Exception {
        ConductorActivity activity = AccountStart.launch();
        MoreController more = signInAndOpenMyAccount(activity, "reader@example.com", "morning1");
        View decor = activity.getWindow().getDecorView();
        AccountStart.tap(decor, "Edit profile");
        assertTrue(AccountStart.top(more.childRouter) instanceof EditPersonalInfoController);

        // With an invalid e-mail, Save keeps the editor open and nothing is stored: the stored
        // first name is still the old one.
        AccountStart.field(decor, "First name").setText("Rosa");
        AccountStart.field(decor, "E-mail address").setText("not an address");
        AccountStart.tap(decor, "Save");
        assertTrue(AccountStart.top(more.childRouter) instanceof EditPersonalInfoController);
        assertEquals("Rita", AccountStart.profileOnStandIn("reader@example.com", "A-1001").get("firstName").getAsString());

        // Once the e-mail is valid, Save returns to the details. Both changed fields are stored,
        // the last name stays, and More's header shows the new name.
        AccountStart.field(decor, "E-mail address").setText("rosa@example.com");
        AccountStart.tap(decor, "Save");
        assertTrue(AccountStart.top(more.childRouter) instanceof AccountDetailsController);
        JsonObject onStandIn = AccountStart.profileOnStandIn("reader@example.com", "A-1001");
        assertEquals("Rosa", onStandIn.get("firstName").getAsString());
        assertEquals("Reader", onStandIn.get("lastName").getAsString());
        assertEquals("rosa@example.com", onStandIn.get("email").getAsString());
        List<String> shown = texts(activity);
        assertTrue(shown.contains("Rosa Reader"));
        assertTrue(shown.contains("rosa@example.com"));
        assertEquals("Rosa Reader", ((TextView) more.getView().findViewById(R.id.profile_name)).getText().toString());
    }

    @Test
    public void changingThePasswordChecksTheCurrentOneAndChangesItOnTheStandIn() throws Exception {
        ConductorActivity activity = AccountStart.launch();
        MoreController more = signInAndOpenMyAccount(activity, "reader@example.com", "morning1");
        View decor = activity.getWindow().getDecorView();
        AccountStart.tap(decor, "Change password");
        assertTrue(AccountStart.top(more.childRouter) instanceof ChangePasswordController);
        TextInputLayout current = activity.findViewById(R.id.current_password);
        TextInputLayout changed = activity.findViewById(R.id.new_password);
        TextInputLayout repeated = activity.findViewById(R.id.confirm_password);

        // A confirmation that differs from the new password shows an error on the confirmation
        // field and leaves the password unchanged.
        current.getEditText().setText("morning1");
        changed.getEditText().setText("evening2");
        repeated.getEditText().setText("evening3");
        AccountStart.click(activity.findViewById(R.id.confirm_button));
        assertEquals(activity.getString(R.string.error_passwords_do_not_match), String.valueOf(repeated.getError()));
        assertTrue(AccountStart.signsInOnStandIn("reader@example.com", "morning1"));

        // A wrong current password, with matching new ones, gives an error on the current field
        // and keeps the screen open.
        current.getEditText().setText("wrong");
        repeated.getEditText().setText("evening2");
        AccountStart.click(activity.findViewById(R.id.confirm_button));
        assertEquals("The current password is wrong", String.valueOf(current.getError()));
        assertTrue(AccountStart.top(more.childRouter) instanceof ChangePasswordController);
        assertTrue(AccountStart.signsInOnStandIn("reader@example.com", "morning1"));

        // With all three fields right, the screen returns to the details. Only the new password
        // signs in after that.
        current.getEditText().setText("morning1");
        AccountStart.click(activity.findViewById(R.id.confirm_button));
        assertTrue(AccountStart.top(more.childRouter) instanceof AccountDetailsController);
        assertTrue(AccountStart.signsInOnStandIn("reader@example.com", "evening2"));
        assertFalse(AccountStart.signsInOnStandIn("reader@example.com", "morning1"));
    }

    @Test
    public void theAccountsListShowsTheSignedInAccountsAndEachOnesDetails() throws Exception {
        ConductorActivity activity = AccountStart.launch();
        AccountStart.signIn(activity, "reader@example.com", "morning1");
        MoreController more = AccountStart.openMore(activity);
        // the list of accounts, as the More screen opens it for a chosen service
        AppServices.getInstance().pageController.openServiceList(more.childRouter, null);
        AccountStart.idle();
        AccountsController accounts = (AccountsController) AccountStart.top(more.childRouter);
        View list = accounts.getView();
        assertTrue(StartApp.texts(list).contains("reader@example.com"));

        // Tapping an account opens its details in the list's own menuRouter and selects that
        // account's service.
        AccountStart.tap(list, "reader@example.com");
        assertTrue(AccountStart.top(accounts.menuRouter) instanceof AccountDetailsController);
        assertEquals(ServiceAccess.getService().id, accounts.selectedService.id);
        assertTrue(StartApp.texts(list).contains("Rita Reader"));

        AccountStart.tap(AccountStart.top(accounts.menuRouter).getView(), "Sign out");
        AccountStart.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ServiceAccess.getService().isSignedIn());
        assertNull(accounts.selectedService);
        // After signing out, no service is selected, menuRouter keeps one entry, and the account
        // disappears from the list.
        assertEquals(1, accounts.menuRouter.getBackstackSize());
        assertFalse(StartApp.texts(list).contains("reader@example.com"));
    }
}
