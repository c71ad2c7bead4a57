/*
 * Routes a billing dialog toolbar click to BillingInfoFragment: action 0 submits the form through
 * submitPayment, and any other action value closes the fragment through finish.
 */
package app.payment;

import android.view.View;

public final class BillingDialogClickListener implements View.OnClickListener {

    public final int action;
    public final BillingInfoFragment fragment;

    public BillingDialogClickListener(BillingInfoFragment billingInfoFragment, int action) {
        this.action = action;
        this.fragment = billingInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.submitPayment();
                return;
            default:
                this.fragment.finish();
                return;
        }
    }
}
