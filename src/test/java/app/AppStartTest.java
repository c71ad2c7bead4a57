/*
 * Starts the app as a new process would and checks the first screen. The launcher activity must be
 * a ConductorActivity running under ReaderApp, with the splash controller at the bottom of its
 * router's back stack. Its sign-in button must exist, and "Sign in" must be among the visible
 * texts.
 */
package app;

import android.app.Activity;
import android.view.View;

import com.evsanor.calgarysun.market2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.navigation.ConductorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheSplashScreenInConductorActivity() throws Exception {
        // The static service locator survives between Robolectric tests, so it is cleared and the
        // application's onCreate runs again before the launch.
        StartApp.newProcess();
        Activity activity = StartApp.launch();

        assertTrue(activity instanceof ConductorActivity);
        assertTrue(activity.getApplication() instanceof ReaderApp);
        ConductorActivity main = (ConductorActivity) activity;
        assertEquals("app.home.SplashViewController",
                main.getRouter().getBackstack().get(0).controller().getClass().getName());
        View signIn = activity.findViewById(R.id.splash_sign_in);
        assertNotNull(signIn);
        assertTrue(StartApp.texts(activity.getWindow().getDecorView()).contains("Sign in"));
    }
}
