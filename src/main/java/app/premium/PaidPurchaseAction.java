/*
 * Deferred step run after a billing Purchase: it logs the subscription, calls handlePurchase, then
 * picks the success or error dialog by scanning the purchase's product ids.
 */
package app.premium;

import app.handlers.Logger;

import com.android.billingclient.api.Purchase;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Lambda;

public final class PaidPurchaseAction extends Lambda implements Function0 {
    public final PaymentViewModel viewModel;
    public final boolean purchaseFlag;
    public final Purchase purchase;

    public PaidPurchaseAction(PaymentViewModel paymentViewModel, boolean purchaseFlag, Purchase purchase) {
        super(0);
        this.viewModel = paymentViewModel;
        this.purchaseFlag = purchaseFlag;
        this.purchase = purchase;
    }

    public Object invoke() {
        boolean monthly = false;
        String str = "Payment";
        StringBuilder builder = new StringBuilder("item purchased-1: ");
        builder.append((Object) this.viewModel.getSubscriptionInfo().getTitle());
        builder.append(' ');
        builder.append(this.viewModel.getSubscriptionInfo().getCode());
        Logger.log(str, builder.toString());
        PaymentViewModel paymentViewModel = this.viewModel;
        // Runs before and regardless of the product check, so the dialog choice never holds back
        // purchase handling.
        PaymentViewModel.handlePurchase(paymentViewModel, this.purchaseFlag);
        ArrayList<String> skus = this.purchase.getSkus();
        // A monthly product id gets a different dialog than any other purchase.
        if (!skus.isEmpty()) {
            Iterator<String> it = skus.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (Pattern.matches("com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month", (String) it.next())) {
                    monthly = true;
                    break;
                }
            }
        }
        // The first match ends the scan; an empty list or no match leads to the error dialog.
        if (monthly) {
            this.viewModel.contentPresenter.showSuccessDialog();
        } else {
            this.viewModel.contentPresenter.showErrorDialog();
        }
        return Unit.INSTANCE;
    }
}
