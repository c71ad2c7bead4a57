/*
 * Hands one auto-delivery subscription to the view model's cancelSubscription each time it runs,
 * so a cancellation that failed can be started again.
 */
package actions;

import app.viewmodel.ServiceViewModel;
import subscriptions.AutoDeliverySubscription;

/**
 * Repeats the cancellation of an auto-delivery subscription that failed.
 */
public final class RetrySubscriptionAction implements Runnable {
    public final ServiceViewModel viewModel;
    public final AutoDeliverySubscription subscription;

    public RetrySubscriptionAction(ServiceViewModel viewModel, AutoDeliverySubscription subscription) {
        this.viewModel = viewModel;
        this.subscription = subscription;
    }

    @Override
    public void run() {
        viewModel.cancelSubscription(subscription);
    }
}
