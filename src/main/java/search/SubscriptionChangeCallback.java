/*
 * A callback for a subscription update that writes the outcome into the shared order state and the
 * details view model.
 */
package search;

import app.core.OrderHelper;
import app.search.PublicationDetailsViewModel;
import subscription.SubscriptionUpdater;

/**
 * The outcome of a subscribe switch on a title's details: a change the service refused is undone
 * on the screen.
 */
public final class SubscriptionChangeCallback implements SubscriptionUpdater.Callback {
    public final PublicationDetailsViewModel viewModel;
    public final boolean isChecked;
    public final boolean hasSupplements;
    public final OrderHelper.OrderState state;

    public SubscriptionChangeCallback(PublicationDetailsViewModel viewModel, boolean isChecked, boolean hasSupplements,
                                      OrderHelper.OrderState state) {
        this.viewModel = viewModel;
        this.isChecked = isChecked;
        this.hasSupplements = hasSupplements;
        this.state = state;
    }

    @Override
    public void onSubscriptionChanged(boolean success, Throwable error) {
        if (!success) {
            // On failure, the pending state goes back to the opposite of the requested switch
            // value. For example, a refused turn-on (isChecked true) leaves isPending false.
            state.isPending = !isChecked;
        }
        // The subscribed flag takes state.isPending whether or not the change succeeded, and
        // subscribe availability is then recomputed.
        viewModel.isSubscribed.setValue(state.isPending);
        viewModel.updateSubscribeAvailability();
    }
}
