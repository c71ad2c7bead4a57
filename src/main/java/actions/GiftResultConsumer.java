package actions;

import android.widget.Toast;

import com.evsanor.calgarysun.market2.R;

import app.norriria.CampaignFragment;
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
        fragment.loading = false;
        if (fragment.campaign != null) {
            fragment.campaign.remainingIssues = gift.remainingIssues;
        }
        if (gift.cid == null) {
            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        fragment.getPageController().openIssues(fragment.getMainRouter(), gift.cid, gift.issueDate);
        fragment.finish();
    }
}
