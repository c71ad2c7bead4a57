/*
 * Handles the reply to a bundle purchase request on an Rx stream. It hides the progress dialog,
 * logs the outcome and records analytics for a successful purchase. It then hands the response to
 * the purchase helper and to the completion callback. The price, currency and subscription flag
 * are captured at construction for the analytics calls.
 */
package app.core;

import app.bundles3.ApiResponse;
import app.di.AppServices;
import app.handlers.Logger;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.payment2.BaseFragment2;
import app.payment2.BundlePurchaseHelper;

import io.reactivex.functions.Consumer;

public final class PurchaseResultConsumer implements Consumer {

    public final BundlePurchaseHelper fragment;
    public final double price;
    public final String currency;
    public final boolean isSubscription;
    public final Function2 completion;

    public PurchaseResultConsumer(BundlePurchaseHelper fragment, double dPrice, String currencyCode, boolean isSubscription, Function2 completion) {
        this.fragment = fragment;
        this.price = dPrice;
        this.currency = currencyCode;
        this.isSubscription = isSubscription;
        this.completion = completion;
    }

    @Override
    public final void accept(Object obj) {
        ApiResponse response = (ApiResponse) obj;
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        Intrinsics.checkNotNullParameter(this.currency, "$currency");
        Intrinsics.checkNotNullParameter(this.completion, "$completion");
        ((BaseFragment2) this.fragment.fragment).hideProgressDialog();
        Logger.log("Payment", Intrinsics.stringPlus("bundle purchased, isSuccess: ", response != null && response.isSuccess()));
        // Analytics run only for a non-null successful response. A subscription priced at 0.0 or
        // less counts as free, so 0.0 tracks a free subscription and 4.99 a paid one, while any
        // non-subscription counts as a one-time purchase.
        if (response != null && response.isSuccess()) {
            AppServices.getInstance().analytics.trackPurchase(this.price, this.currency);
            if (this.isSubscription) {
                if (this.price <= 0.0) {
                    AppServices.getInstance().analytics.trackFreeSubscription();
                } else {
                    AppServices.getInstance().analytics.trackPaidSubscription();
                }
            } else {
                AppServices.getInstance().analytics.trackOneTimePurchase();
            }
        }
        // Both calls run on every path, including a null or failed response. The helper is
        // notified before the completion, whose second argument is always null.
        this.fragment.onPurchaseFinished(response);
        this.completion.invoke(response, null);
    }
}
