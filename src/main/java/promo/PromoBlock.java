package promo;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.calgarysun.market2.R;

import campaign.Campaign;

/**
 * The promotion a campaign page shows in its ad container. Once it is on screen it tells its
 * listener, which by default ends the page's progress and enables its open button.
 */
public interface PromoBlock {

    interface PromoBlockListener {
        /** The block is shown; page is the campaign page it was put in. */
        default void onPromoBlockShown(View page) {
            // Either view may be missing from the page; a missing one is skipped.
            View progress = page.findViewById(R.id.progress);
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            View open = page.findViewById(R.id.open_button);
            if (open != null) {
                open.setEnabled(true);
                // Fully opaque together with enabled.
                open.setAlpha(1f);
            }
        }
    }

    void show(ViewGroup container, Campaign campaign, PromoBlockListener listener);

    void destroy();

    /** Makes a new block of one promo type. */
    interface Factory {
        PromoBlock create();
    }

    /** The campaign page around a container: its nearest ancestor that holds the open button. */
    static View pageOf(ViewGroup container) {
        View view = container;
        while (view != null) {
            // findViewById also searches the view's children, so the first hit is the innermost
            // ancestor that holds the button.
            if (view.findViewById(R.id.open_button) != null) {
                return view;
            }
            // Stops at the top of the hierarchy, whose parent is not a View.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // When no ancestor holds the button, the root view is used as the page.
        return container.getRootView();
    }
}
