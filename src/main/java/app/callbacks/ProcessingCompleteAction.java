package app.callbacks;

import io.reactivex.functions.Action;
import subscription.ui.SubscriptionViewModel;

/**
 * A bundle purchase of the subscription screen went through: processing ends and the screen's
 * subscription and bundles load again.
 */
public final class ProcessingCompleteAction implements Action {
    public final SubscriptionViewModel viewModel;

    public ProcessingCompleteAction(SubscriptionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        // LiveData.setValue must be called on the main thread, so this action has to run there.
        viewModel.isProcessing.setValue(Boolean.FALSE);
        viewModel.refreshBilling();
    }
}
