package app.order;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.AppServices;
import app.navigation.ConductorActivity;
import server.OrderAreaAccess;

import static app.order.OrderTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order dialogs' buttons (DialogClickListener): where the app may not add accounts, a paid
 * issue offers to install the full app, whose button opens the store link; the install offer
 * ends the order, so the next issue opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDialogButtonsTest {

    @After
    public void tearDown() throws Exception {
        // Reset before stop(), because stop() drops the AppServices instance that holds this
        // setting; as tearDown it runs even when the test fails.
        AppServices.getInstance().getSettings().sdkModeOptions.allowAddAccount = true;
        stop();
    }

    @Test
    public void installButtonOpensTheStoreLinkAndEndsTheOrder() throws Exception {
        ConductorActivity activity = start();
        // Set after launch and before the issue is opened, so the order takes the install path.
        AppServices.getInstance().getSettings().sdkModeOptions.allowAddAccount = false;

        openIssue(activity, "dnews", "20240305");
        press(awaitAlert("Install full version"), POSITIVE);
        until("the alert to close", () -> alert() == null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The store link may come wrapped in a chooser, so the intent inside it is the one
        // checked.
        Intent view = Intent.ACTION_CHOOSER.equals(started.getAction())
                ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(activity.getString(com.evsanor.calgarysun.market2.R.string.install_fullversion_link), view.getDataString());
        assertTrue("nothing is ordered", OrderAreaAccess.orders().isEmpty());

        // This issue opening shows the install offer left no order pending.
        openIssue(activity, "mgazette", "20240301");
        awaitReader(activity, "mgazette20240301");
    }
}
