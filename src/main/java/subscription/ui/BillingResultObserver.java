/*
 * Handles the result of one billing-info request for SubscriptionViewModel. It acts as the success
 * handler when type is 0 and as the error handler for any other type. requestState is the
 * billingInfo value the request started from, and a result is written only while billingInfo still
 * equals it. A newer refresh or a reset therefore drops a late result without any effect.
 */
package subscription.ui;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import app.core.Resource;
import app.theme.ViewStateUtils;

public final class BillingResultObserver implements io.reactivex.functions.Consumer {
    /**
     * With 0, accept expects a BillingInfoUiData and stores it as a Resource.Success; with any
     * other value it expects a Throwable.
     */
    public final int type;

    public final Resource requestState;

    public final SubscriptionViewModel viewModel;

    public BillingResultObserver(Resource resource, SubscriptionViewModel subscriptionViewModel, int i) {
        this.type = i;
        this.requestState = resource;
        this.viewModel = subscriptionViewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                Resource resource = this.requestState;
                SubscriptionViewModel this_apply = this.viewModel;
                BillingInfoUiData billingInfoUiData = (BillingInfoUiData) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_apply, "this$0");
                // The comparison uses equals, so it passes only if nothing has replaced
                // billingInfo since the request began; otherwise the result is discarded.
                if (kotlin.jvm.internal.Intrinsics.areEqual(resource, this_apply.billingInfo.getValue())) {
                    MutableLiveData<Resource<BillingInfoUiData>> billingInfo = this_apply.billingInfo;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(billingInfoUiData, "it");
                    billingInfo.setValue(new Resource.Success<>(billingInfoUiData, false, 2));
                    return;
                }
                return;
            default:
                Resource resource2 = this.requestState;
                SubscriptionViewModel this_apply2 = this.viewModel;
                Throwable th = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_apply2, "this$0");
                if (kotlin.jvm.internal.Intrinsics.areEqual(resource2, this_apply2.billingInfo.getValue())) {
                    MutableLiveData<Resource<BillingInfoUiData>> billingInfo2 = this_apply2.billingInfo;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(th, "it");
                    // The Throwable becomes an error Resource, with the view model's
                    // ResourceReader passed along for the conversion.
                    billingInfo2.setValue(ViewStateUtils.toErrorResource(th, this_apply2.resourcesManager));
                    return;
                }
                return;
        }
    }
}
