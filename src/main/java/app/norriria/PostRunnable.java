package app.norriria;

import android.view.ViewGroup;

import com.evsanor.calgarysun.market2.R;

/**
 * Posted to the root view: kind 0 shows the promo block, any other kind closes the screen.
 */
public final class PostRunnable implements Runnable {
    public final int kind;
    public final CampaignFragment fragment;

    public PostRunnable(CampaignFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CampaignFragment cf = this.fragment;
                // Needs promoBlock and campaign set, which ResultConsumer kind 2 does before
                // posting kind 0.
                cf.promoBlock.show((ViewGroup) cf.root.findViewById(R.id.adContainer), cf.campaign, cf);
                return;
            }
            default: {
                // Any other kind closes the screen.
                fragment.finish();
            }
        }
    }
}
