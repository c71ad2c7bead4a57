/*
 * Implements three callback roles for one PaymentConfirmationFragment. As an Rx Consumer it
 * receives a Throwable, hides the progress dialog and shows the error message. As a dismiss
 * listener it records a completed purchase and shows the receipt. As a result callback it merges
 * freshly loaded issue properties into the fragment's response and rebinds the price details.
 */
package app.payment2;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import java.util.Objects;

import app.analytics.TrackerDispatcher;
import io.reactivex.functions.Consumer;
import app.callbacks.ResultCallback;
import app.core.OrderHelper;
import app.di.AppServices;
import app.handlers.Logger;

public final class PurchaseCallback implements ResultCallback, OrderHelper.DismissListener, Consumer {
    public final PaymentConfirmationFragment owner;

    /**
     * The int argument is not stored.
     */
    public PurchaseCallback(PaymentConfirmationFragment paymentConfirmationFragment, int i) {
        this.owner = paymentConfirmationFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        BaseFragment2 baseFragment2 = this.owner;
        // The argument is cast to Throwable, and its message is passed to the alert as is.
        Throwable th = (Throwable) obj;
        baseFragment2.hideProgressDialog();
        baseFragment2.showErrorAlertDialog(th.getMessage());
    }

    @Override // app.core.OrderHelper.DismissListener
    public void onDismiss2(boolean z) {
        PaymentConfirmationFragment paymentConfirmationFragment = this.owner;
        Objects.requireNonNull(paymentConfirmationFragment);
        // A false flag leaves the fragment untouched.
        if (z) {
            TrackerDispatcher trackerDispatcher = AppServices.getInstance().appSession;
            double price = paymentConfirmationFragment.getIssuesResponse.getPrice();
            GetIssuesResponse getIssuesResponse = paymentConfirmationFragment.getIssuesResponse;
            Objects.requireNonNull(getIssuesResponse);
            // Stays empty when the property lookup throws. A missing "price-currency" key can
            // still make it null.
            String str = "";
            try {
                str = getIssuesResponse.properties.get("price-currency");
            } catch (Exception unused) {
            }
            trackerDispatcher.showPrice(price, str);
            // Runs after the price is reported and before the purchase is logged and the receipt
            // is shown.
            AppServices.getInstance().appSession.logout();
            Logger.log("Payment", "item purchased: " + paymentConfirmationFragment.getIssuesResponse.getProductName() + " " + paymentConfirmationFragment.getIssuesResponse.getProductId());
            paymentConfirmationFragment.showReceipt();
        }
    }

    @Override // app.callbacks.ResultCallback
    public void onIssuesLoaded(Object obj, Object obj2) {
        PaymentConfirmationFragment paymentConfirmationFragment = this.owner;
        GetIssuesResponse getIssuesResponse = (GetIssuesResponse) obj;
        Throwable th = (Throwable) obj2;
        Objects.requireNonNull(paymentConfirmationFragment);
        // A null response leaves the existing properties and price view unchanged. A non-null one
        // replaces the properties before rebinding with false.
        if (getIssuesResponse != null) {
            paymentConfirmationFragment.getIssuesResponse.setProperties(getIssuesResponse.properties);
            paymentConfirmationFragment.bindPriceDetails(paymentConfirmationFragment.container, false);
        }
    }
}
