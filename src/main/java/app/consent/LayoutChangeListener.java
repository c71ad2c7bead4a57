package app.consent;

import android.view.View;
import android.widget.ViewFlipper;

/**
 * Follows the sign-in screen's pages: past the provider page the toolbar's back button is shown,
 * so that the user can return to the providers.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final AuthorizationController controller;
    /**
     * -1 matches no page, so the first layout always updates the toolbar.
     */
    private int lastPage = -1;

    public LayoutChangeListener(AuthorizationController controller) {
        this.controller = controller;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ViewFlipper flipper = controller.getViewFlipper();
        if (flipper == null) {
            return;
        }
        int page = flipper.getDisplayedChild();
        // Layout changes come often; the work runs only when the shown page has changed.
        if (page == lastPage) {
            return;
        }
        lastPage = page;
        controller.updateToolbarButtons();
        // The back button is only ever made visible here, never hidden.
        if (page > 0 && controller.getBackButton() != null) {
            controller.getBackButton().setVisibility(View.VISIBLE);
        }
    }
}
