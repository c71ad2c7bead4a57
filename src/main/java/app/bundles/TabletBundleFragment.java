/*
 * On every payment state change, this payment-options screen re-adds the Play products, rebuilds
 * the sign-in prompt if a view exists, and then refreshes itself.
 */
package app.bundles;

import android.os.Bundle;
import android.view.View;

import app.core.ViewRefresher;
import premium.PaymentState;

import payment.PaymentOptionsController;

public final class TabletBundleFragment extends PaymentOptionsController {

    public TabletBundleFragment(Bundle args) {
        super(args);
    }

    @Override
    public void onPaymentStateChanged(PaymentState state) {

        addPlayProducts();

        View root = getView();
        // When no view exists yet, or it has already been destroyed, only the prompt step is
        // skipped.
        if (root != null) {
            setupSignInPrompt(root);
        }
        ViewRefresher.refresh(this);
    }
}
