/*
 * Handles clicks on PaymentConfirmationFragment views, with the kind choosing the action. Kind 0
 * opens billing info in the dialog router. Kinds 1 and 2 both submit the payment. Kind 3 calls the
 * no-argument finish, and kind 4 and any other value call finish(-1, null).
 */
package app.payment2;

import android.view.View;

import java.util.Objects;

import app.di.AppServices;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final PaymentConfirmationFragment owner;

    public DialogClickListener(PaymentConfirmationFragment paymentConfirmationFragment, int i) {
        this.kind = i;
        this.owner = paymentConfirmationFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PaymentConfirmationFragment paymentConfirmationFragment = this.owner;
                Objects.requireNonNull(paymentConfirmationFragment);
                // Passes the fragment's current billingInfo and service together with the value
                // 1000.
                AppServices.getInstance().getAccount().openBillingInfo(paymentConfirmationFragment.getDialogRouter(), paymentConfirmationFragment.billingInfo, paymentConfirmationFragment.service, 1000);
                return;
            case 1:
                this.owner.submitPayment();
                return;
            case 2:
                this.owner.submitPayment();
                return;
            case 3:
                this.owner.finish();
                return;
            case 4:
                // Uses the two-argument finish, unlike kind 3.
                this.owner.finish(-1, null);
                return;
            default:
                this.owner.finish(-1, null);
                return;
        }
    }
}
