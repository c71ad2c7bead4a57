package app.order;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.calgarysun.market2.R;

import app.navigation.ConductorActivity;
import server.ServiceStandIn;

import static app.order.OrderTests.*;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start, an order that the service refuses: its answer shows as the order's error
 * (OrderHelperConsumer), and nothing opens; one that cannot reach the service shows the server
 * error, and Retry goes on once the service is back.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderErrorTest {

    @After
    public void tearDown() throws Exception {
        stop();
    }

    @Test
    public void anIssueTheTitleDoesNotHaveShowsTheServicesAnswer() throws Exception {
        ConductorActivity activity = start();
        openIssue(activity, "dnews", "20200101");
        // The alert's texts are joined, because the service's words may be part of a longer text.
        until("the service's answer", () -> alert() != null && texts(alert()).toString().contains("No issue of dnews"));
        press(alert(), POSITIVE);
        until("the alert to close", () -> alert() == null);
        assertNull("nothing opens", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPaidIssueOrderedWhileTheServiceIsDownShowsTheServerErrorAndRetryOpensIt() throws Exception {
        ConductorActivity activity = start();
        // Signing in and opening one issue first means the next order goes to the service with no
        // sign-in in between.
        openIssueSigningIn(activity, "dnews", "20240305", "reader@example.com", "morning1");
        awaitReader(activity, "dnews20240305");

        int port = ServiceStandIn.port();
        ServiceStandIn.stop();
        openIssue(activity, "dnews", "20240304");
        AlertDialog error = awaitAlert(activity.getString(R.string.error_contacting_server));
        assertNull("nothing opens", shadowOf(activity).getNextStartedActivity());

        ServiceStandIn.start(port);
        // Retry is pressed only after the restart, so the order it sends again reaches the
        // service.
        press(error, POSITIVE);
        awaitReader(activity, "dnews20240304");
    }
}
