package viewmodel;

import subscription.SubscriptionUpdater;

/**
 * The outcome of an order option switch: the progress ends, and a change the service refused is
 * undone.
 */
public final class OrderChangeCallback implements SubscriptionUpdater.Callback {
    public final OrderViewModel viewModel;
    public final boolean isChecked;

    public OrderChangeCallback(OrderViewModel viewModel, boolean isChecked) {
        this.viewModel = viewModel;
        this.isChecked = isChecked;
    }

    @Override
    public void onSubscriptionChanged(boolean success, Throwable error) {
        // Progress ends whatever the outcome.
        viewModel.setProgressVisible(false);
        if (!success) {
            // A refused switch sets the pending flag back to the opposite of the value asked for.
            viewModel.getOrderState().isPending = !isChecked;
        }
        // The order is published in both cases, so the screen always shows the flag as it now
        // stands.
        viewModel.refreshState();
    }
}
