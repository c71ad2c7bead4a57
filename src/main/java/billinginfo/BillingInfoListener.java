package billinginfo;

import app.payment.BillingInfoFragment;

/**
 * What the billing form asks of its screen: the form is complete, so it is sent.
 */
public class BillingInfoListener {
    public final BillingInfoFragment fragment;

    public BillingInfoListener(BillingInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Nothing is checked here; every call submits the payment.
     */
    public void onSubmit() {
        fragment.submitPayment();
    }
}
