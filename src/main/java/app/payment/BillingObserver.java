/*
 * Turns BillingViewModel LiveData events into BillingInfoFragment UI actions. The action is chosen
 * by the kind given at construction: 0 for progress, 1 for error message, and any other value for
 * finish. onCreateView registers one observer of each kind.
 */
package app.payment;

import android.content.Intent;

import androidx.lifecycle.Observer;

import app.payment2.BaseFragment2;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;

/**
 * Observes the billing view model's progress, error message and finish events
 * for {@link BillingInfoFragment}.
 */
public final class BillingObserver implements Observer {

    public final int kind;
    public final BillingInfoFragment fragment;

    public BillingObserver(BillingInfoFragment billingInfoFragment, int kind) {
        this.kind = kind;
        this.fragment = billingInfoFragment;
    }

    /**
     * Kind 0 expects a Boolean and shows or hides the progress dialog, while kind 1 shows the
     * string in an error alert. Any other kind expects BillingInfoUiData and returns it under
     * billing_info with result code -1, the value of Activity.RESULT_OK. Data of another type
     * throws ClassCastException.
     */
    @Override
    public final void onChanged(Object data) {
        switch (this.kind) {
            case 0:
                BaseFragment2 baseFragment2 = this.fragment;
                Boolean shouldShow = (Boolean) data;
                if (shouldShow) {
                    baseFragment2.showProgressDialog(null, true);
                    return;
                } else {
                    baseFragment2.hideProgressDialog();
                    return;
                }
            case 1:
                this.fragment.showErrorAlertDialog((String) data);
                return;
            default:
                BaseFragment2 finishingFragment = this.fragment;
                BillingInfoUiData billingInfoUiData = (BillingInfoUiData) data;
                Intent intent = new Intent();
                intent.putExtra("billing_info", billingInfoUiData);
                finishingFragment.finish(-1, intent);
                return;
        }
    }
}
