package purchase;

import app.offers.BundleOffer;
import products.Product;
import subscription.ui.SubscriptionViewModel;

/**
 * Repeats a purchase that failed: buys the same bundle offer again for the same screen state.
 */
public final class PurchaseRetry implements Runnable {
    public final SubscriptionViewModel viewModel;
    public final Product product;
    public final SubscriptionViewModel.CompositeViewModel model;

    public PurchaseRetry(SubscriptionViewModel viewModel, Product product, SubscriptionViewModel.CompositeViewModel model) {
        this.viewModel = viewModel;
        this.product = product;
        this.model = model;
    }

    @Override
    public void run() {
        // Only bundle offers are bought again; any other product does nothing.
        if (product instanceof BundleOffer) {
            viewModel.buyBundle((BundleOffer) product, model);
        }
    }
}
