package app.engage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.home.OemOrderController;
import app.navigation.ConductorActivity;
import app.norriria.CampaignFragment;

import static app.engage.EngageTestSupport.idle;
import static app.engage.EngageTestSupport.top;
import static app.engage.EngageTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A campaign link opens the campaign's branded page with the promo block from the service; "open"
 * claims the gift (the service's count of gifts left drops and the gifted issue opens); a
 * campaign with none left says all issues are claimed, and a second claim is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest extends AfterOnboarding {

    /** The app opened by a campaign link, as Android opens it for the link. */
    private static ConductorActivity openLink(String campaignId) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://reader.example.com/campaign/" + campaignId));
        // setup() runs the activity through create, start and resume, as a launch from the link
        // does.
        ConductorActivity activity = Robolectric.buildActivity(ConductorActivity.class, link).setup().get();
        idle();
        // the link's page opens once the start-up has handed on
        waitUntil("the start", () -> activity.startNavigator.link == null);
        return activity;
    }

    /**
     * Asks the service directly, not the app's screens, so the count is the service's own; a promo
     * block without "remainingIssues" throws.
     */
    private static int giftsLeft(Service service, String campaignId) throws Exception {
        return new ApiRequest(service, "v1/gifts/campaigns/" + campaignId + "/promoblock").executeJson()
                .getAsJsonObject().get("remainingIssues").getAsInt();
    }

    @Test
    public void aCampaignLinkClaimsTheGift() throws Exception {
        EngageTestSupport.launch();
        Service service = EngageTestSupport.signIn("reader@example.com", "morning1");
        // Two left before the claim, one after it (2 - 1), and still one after the refused second
        // claim.
        assertEquals(2, giftsLeft(service, "spring24"));

        ConductorActivity activity = openLink("spring24");
        Controller shown = top(activity.getDialogRouter());
        assertTrue(shown instanceof CampaignFragment);
        CampaignFragment campaign = (CampaignFragment) shown;
        // The open button is enabled once the promo block has loaded.
        waitUntil("the promo block", () -> campaign.openButton.isEnabled());
        View page = campaign.getView();
        assertTrue(EngageTestSupport.texts(page).contains("A spring issue on us"));
        assertTrue(EngageTestSupport.texts(page).contains("Your library's spring gift"));
        assertEquals(View.VISIBLE, campaign.openButton.getVisibility());

        campaign.openButton.performClick();
        // The claim opens the gifted issue's order screen on the main router, not the dialog
        // router.
        waitUntil("the claim", () -> top(activity.getRouter()) instanceof OemOrderController);
        assertEquals(1, giftsLeft(service, "spring24"));
        assertEquals("eherald", top(activity.getRouter()).getArgs().getString("new_order_cid"));
        // The campaign page is taken off the dialog router once the claim succeeds.
        assertFalse("the campaign page closed", top(activity.getDialogRouter()) instanceof CampaignFragment);

        // the same reader claims again: the service refuses and nothing more is given
        ConductorActivity again = openLink("spring24");
        CampaignFragment second = (CampaignFragment) top(again.getDialogRouter());
        waitUntil("the promo block", () -> second.openButton.isEnabled());
        second.openButton.performClick();
        // (a toast of an earlier test's work that ends meanwhile may come first)
        waitUntil("the refusal", () -> ShadowToast.showedToast(again.getString(R.string.error_connection)));
        assertEquals(1, giftsLeft(service, "spring24"));
        // The page leaves its loading state after the refusal.
        assertFalse(second.loading);
    }

    @Test
    public void aCampaignWithNoGiftsLeftSaysAllIssuesAreClaimed() throws Exception {
        EngageTestSupport.launch();
        EngageTestSupport.signIn("guest@example.com", "guest22");
        ConductorActivity activity = openLink("winter23");
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(EngageTestSupport.texts(dialog.getWindow().getDecorView())
                .contains(activity.getString(R.string.campaign_all_issues_claimed)));
        CampaignFragment campaign = (CampaignFragment) top(activity.getDialogRouter());
        // The page stays under the dialog, its open button still shown.
        assertEquals(View.VISIBLE, campaign.openButton.getVisibility());
        // The positive button closes the dialog and the campaign page with it.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse("close leaves the campaign", top(activity.getDialogRouter()) instanceof CampaignFragment);
    }
    @Test
    public void aCampaignThatCannotLoadSaysWhy() throws Exception {
        EngageTestSupport.launch();
        EngageTestSupport.signIn("reader@example.com", "morning1");

        // a link to a campaign the service does not have: an unexpected error, and close leaves
        ConductorActivity activity = openLink("autumn99");
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog error = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(EngageTestSupport.texts(error.getWindow().getDecorView()).contains(activity.getString(R.string.unexpected_error)));
        assertEquals(activity.getString(R.string.contact_us), error.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getText().toString());
        error.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(top(activity.getDialogRouter()) instanceof CampaignFragment);

        // the same while the device is offline: the dialog offers the wireless settings, and the
        // page stays for the reader's return
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The ConnectivityManager now reports no active network.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        // Forgets the first error dialog, which would otherwise satisfy the wait below at once.
        ShadowDialog.reset();
        ConductorActivity offline = openLink("autumn99");
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog noNetwork = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(EngageTestSupport.texts(noNetwork.getWindow().getDecorView())
                .contains(offline.getString(R.string.error_no_internet_connection)));
        // Offline, the negative button opens the wireless settings instead of the contact-us
        // action.
        noNetwork.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("android.settings.WIRELESS_SETTINGS",
                org.robolectric.Shadows.shadowOf(offline).getNextStartedActivity().getAction());
        assertTrue(top(offline.getDialogRouter()) instanceof CampaignFragment);
    }
}
