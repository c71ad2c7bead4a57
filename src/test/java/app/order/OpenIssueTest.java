/*
 * Opens a free issue, then a paid one, and checks that the reader opens only for the free one.
 */
package app.order;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.navigation.ConductorActivity;
import server.OrderAreaAccess;

import static app.order.OrderTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the start, opening an issue: a free one opens at once; a paid one stays shut while the reader declines sign-in. */
@RunWith(RobolectricTestRunner.class)
public class OpenIssueTest {

    @After
    public void tearDown() throws Exception {
        stop();
    }

    @Test
    public void freeIssueOpensAndPaidIssueStaysShutWithoutSignIn() throws Exception {
        ConductorActivity activity = start();
        // The free issue needs no sign-in and opens in the reader.
        openIssue(activity, "mgazette", "20240301");
        awaitReader(activity, "mgazette20240301");

        openIssue(activity, "dnews", "20240305");
        // Declining sign-in with the negative button ends the order.
        press(awaitAlert("Sign in"), NEGATIVE);
        until("the alert to close", () -> alert() == null);
        // No activity started, no order recorded and an empty dialog back stack together show that
        // nothing was opened or bought.
        assertNull("nothing opens unpaid", shadowOf(activity).getNextStartedActivity());
        assertTrue(OrderAreaAccess.orders().isEmpty());
        assertEquals(0, activity.getDialogRouter().getBackstack().size());
    }
}
