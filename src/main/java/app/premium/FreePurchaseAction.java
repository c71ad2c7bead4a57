/*
 * Deferred purchase step that logs the subscription title and code, completes the purchase in the
 * view model when a token exists, then shows the free dialog.
 */
package app.premium;

import app.handlers.Logger;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FreePurchaseAction extends Lambda implements Function0 {
    public final PaymentViewModel viewModel;
    public final boolean purchaseFlag;

    public FreePurchaseAction(PaymentViewModel paymentViewModel, boolean purchaseFlag) {
        super(0);
        this.viewModel = paymentViewModel;
        this.purchaseFlag = purchaseFlag;
    }

    public Object invoke() {
        String str = "Payment";
        StringBuilder builder = new StringBuilder("item purchased-2: ");
        builder.append((Object) this.viewModel.getSubscriptionInfo().getTitle());
        builder.append(' ');
        builder.append(this.viewModel.getSubscriptionInfo().getCode());
        // Logged under the Payment tag before any state changes.
        Logger.log(str, builder.toString());
        String token = this.viewModel.getSubscriptionInfo().getToken();
        // A null or empty token skips handlePurchase, but the free dialog is still shown.
        if ((token == null || token.length() == 0) == false) {
            PaymentViewModel.handlePurchase(this.viewModel, this.purchaseFlag);
        }
        this.viewModel.contentPresenter.showFreeDialog();
        return Unit.INSTANCE;
    }
}
