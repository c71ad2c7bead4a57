/*
 * Handles the answer to a gift claim made from a campaign screen. It clears the screen's loading
 * flag and stores the issues left, then either shows a connection error when the answer names no
 * title, or makes sure the title is in the data repository before it opens the issue and closes
 * the screen.
 */
package actions;

import android.widget.Toast;

import com.evsanor.calgarysun.market2.R;

import app.di.AppServices;
import app.norriria.CampaignFragment;
import app.util.ServiceAccess;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import gifts.GiftService;
import io.reactivex.functions.Consumer;

/**
 * The campaign's gift was claimed: the campaign screen closes and the gifted issue opens.
 */
public final class GiftResultConsumer implements Consumer<GiftService.Gift> {
    public final CampaignFragment fragment;

    public GiftResultConsumer(CampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(GiftService.Gift gift) {
        // This is cleared first, so the screen leaves its loading state on both the error path and
        // the success path.
        fragment.loading = false;
        if (fragment.campaign != null) {
            fragment.campaign.remainingIssues = gift.remainingIssues;
        }
        // An answer without a cid counts as a failed claim, and the toast is skipped when the
        // fragment has no activity.
        if (gift.cid == null) {
            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        AppServices services = AppServices.getInstance();
        if (services.getNewspaperProvider().getNewspaper(null, gift.cid) == null) {
            // the gifted title is not in the loaded catalog yet: the claim's answer names it
            Service service = ServiceAccess.getService();
            // With no current service, the title is filed under service id 0 and has no service
            // name.
            CatalogItem title = new CatalogItem(service == null ? 0 : service.getId(), gift.cid, gift.title);
            title.serviceName = service == null ? null : service.getName();
            title.issueDate = gift.issueDate;
            services.getDataRepository().put(title);
        }
        // The title is put into the repository above before the issues open; the screen then
        // finishes.
        fragment.getPageController().openIssues(fragment.getMainRouter(), gift.cid, gift.issueDate);
        fragment.finish();
    }
}
