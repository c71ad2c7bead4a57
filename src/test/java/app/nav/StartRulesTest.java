package app.nav;

import android.view.View;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartApp;
import app.consent.ServiceCallable;
import app.core.UserState;
import app.galvibex.HomeController;
import app.home.FreeTrialExpiredController;
import app.home.SplashViewController;
import app.login.SignInTask;
import app.navigation.ConductorActivity;

import static app.nav.NavTesting.click;
import static app.nav.NavTesting.root;
import static app.nav.NavTesting.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Where the start-up behind the splash leads: the sign-in buttons once (the configured
 * frequency), a signed-in user straight to the home, and one whose trial has ended to the
 * free-trial page over it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    @Before
    public void setUp() throws Exception {
        NavTesting.startServer();
    }

    @After
    public void tearDown() {
        NavTesting.stopServer();
    }

    @Test
    public void theSignInButtonsShowOnceThenTheStartGoesHome() throws Exception {
        // The first launch of the process shows the splash with its sign-in buttons.
        ConductorActivity first = NavTesting.launch();
        assertTrue(root(first.getRouter()) instanceof SplashViewController);
        assertEquals(View.VISIBLE, first.findViewById(R.id.splash_sign_in).getVisibility());
        // The start-up has ended, so no progress shows under the buttons.
        assertEquals(View.GONE, first.findViewById(R.id.progressBar).getVisibility());

        // The second launch in the same process goes home: the buttons showed once, as the
        // configured frequency allows.
        ConductorActivity second = NavTesting.launch();

        assertTrue(root(second.getRouter()) instanceof HomeController);
    }

    @Test
    public void aSignedInUserGoesStraightHome() throws Exception {
        // Signed in before the launch, so the start-up finds an account.
        signIn();

        ConductorActivity activity = NavTesting.launch();

        assertTrue(root(activity.getRouter()) instanceof HomeController);
        // An empty dialog router: neither sign-in nor the trial page over the home.
        assertEquals(0, activity.getDialogRouter().getBackstackSize());
    }

    @Test
    public void anEndedTrialShowsTheTrialPageOverTheHome() throws Exception {
        Service service = signIn();
        ConductorActivity activity = NavTesting.launch();
        // hasTrial with trialCount 0 is a trial that has ended; with 3 left, one still running.
        UserState ended = new UserState();
        ended.hasTrial = true;
        ended.trialCount = 0;
        UserState running = new UserState();
        running.hasTrial = true;
        running.trialCount = 3;

        // the start-up found the account's trial running: the home, nothing over it
        activity.startNavigator.onStartupEnd(null, service, running);
        NavTesting.idle();
        assertEquals(0, activity.getDialogRouter().getBackstackSize());

        // the trial has ended: its page over the home, which "maybe later" closes
        activity.startNavigator.onStartupEnd(null, service, ended);
        NavTesting.idle();
        assertTrue(root(activity.getRouter()) instanceof HomeController);
        assertTrue(top(activity.getDialogRouter()) instanceof FreeTrialExpiredController);
        assertTrue(StartApp.texts(activity.getWindow().getDecorView())
                .contains(activity.getString(R.string.free_trial_expired_title)));
        // btn_cancel is the page's "maybe later"; closing it leaves the home as the root.
        click(activity.findViewById(R.id.btn_cancel));
        assertEquals(0, activity.getDialogRouter().getBackstackSize());
        assertTrue(root(activity.getRouter()) instanceof HomeController);
    }

    /** Signs the stand-in's reader in, as sign-in does, before the start. */
    static Service signIn() throws Exception {
        // The credentials are the server's reader account; call() signs in before it returns and
        // gives the signed-in service.
        return new SignInTask(ServiceCallable.INSTANCE.call(), "reader@example.com", "morning1", null).call();
    }
}
