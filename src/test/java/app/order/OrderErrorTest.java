package app.order;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.navigation.ConductorActivity;

import static app.order.OrderTests.*;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** From the start, an order that the service refuses: its answer shows as the order's error (OrderHelperConsumer), and nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class OrderErrorTest {

    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void anIssueTheTitleDoesNotHaveShowsTheServicesAnswer() throws Exception {
        ConductorActivity activity = start();
        openIssue(activity, "dnews", "20200101");
        until("the service's answer", () -> alert() != null && texts(alert()).toString().contains("No issue of dnews"));
        press(alert(), POSITIVE);
        until("the alert to close", () -> alert() == null);
        assertNull("nothing opens", shadowOf(activity).getNextStartedActivity());
    }
}
