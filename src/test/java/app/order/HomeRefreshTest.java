/*
 * Checks that the home's titles load again after a sign-in that happens during an order. The test
 * waits for the home's first successful load, keeps a reference to the UI state, signs in through
 * an order, and waits until the state object changes and the titles succeed again.
 */
package app.order;

import com.evsanor.calgarysun.market2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.Resource;
import app.galvibex.HomeController;
import app.navigation.ConductorActivity;
import catalog.hub.PublicationViewModel;

import static app.order.OrderTests.*;
import static org.junit.Assert.assertTrue;

/**
 * From the start, the home's titles (catalog.hub.PublicationViewModel) load again on the events
 * that EventConsumer handles: a sign-in during an order reloads them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRefreshTest {

    @After
    public void tearDown() throws Exception {
        stop();
    }

    @Test
    public void aSignInReloadsTheHome() throws Exception {
        ConductorActivity activity = start();
        // The try-for-free button leaves the splash and puts the HomeController on top.
        activity.findViewById(R.id.splash_try_for_free).performClick();
        HomeController home = (HomeController) top(activity.getRouter());
        PublicationViewModel titles = home.homeViewModel();
        until("the home's titles", () -> titles.issuesState.getValue() instanceof Resource.Success);
        // The current state object is kept so that a reload can be detected by identity: any new
        // uiState value counts.
        Object shown = titles.uiState.getValue();

        openIssueSigningIn(activity, "dnews", "20240305", "guest@example.com", "guest22");
        until("the home to load again", () -> titles.uiState.getValue() != shown);
        // After the reload the test waits for success again, because a new state may still be
        // loading.
        until("the home's titles", () -> titles.issuesState.getValue() instanceof Resource.Success);
        assertTrue(titles.issuesState.getValue().getData() != null);
    }
}
