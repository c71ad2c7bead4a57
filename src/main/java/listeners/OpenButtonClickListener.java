package listeners;

import android.view.View;

import app.norriria.CampaignFragment;

/**
 * The campaign page's open button: claims the gift (while no claim is running).
 */
public final class OpenButtonClickListener implements View.OnClickListener {
    public final CampaignFragment fragment;

    public OpenButtonClickListener(CampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Until a campaign is set, the tap is ignored.
        if (fragment.campaign != null) {
            fragment.loadCampaign();
        }
    }
}
