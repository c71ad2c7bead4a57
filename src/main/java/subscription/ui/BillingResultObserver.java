package subscription.ui;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import app.core.Resource;
import app.theme.ViewStateUtils;

public final class BillingResultObserver implements el.e_2 {
    public final int type;

    public final Resource requestState;

    public final SubscriptionViewModel viewModel;

    public BillingResultObserver(Resource resource, SubscriptionViewModel subscriptionViewModel, int i) {
        this.type = i;
        this.requestState = resource;
        this.viewModel = subscriptionViewModel;
    }

    /**
     * Kind 0 handles the successful BillingInfoUiData and any other kind handles the Throwable.
     * Both hold the Resource that was current when the request was made.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                Resource resource = this.requestState;
                SubscriptionViewModel this_apply = this.viewModel;
                BillingInfoUiData billingInfoUiData = (BillingInfoUiData) obj;
                om.h_2.e(this_apply, "this$0");
                // A result is applied only if billingInfo still holds that same Resource. If
                // reset() or a newer request has replaced it, the stale result is discarded.
                if (om.h_2.a(resource, this_apply.billingInfo.getValue())) {
                    MutableLiveData<Resource<BillingInfoUiData>> billingInfo = this_apply.billingInfo;
                    om.h_2.d(billingInfoUiData, "it");
                    billingInfo.k(new Resource.Success<>(billingInfoUiData, false, 2));
                    return;
                }
                return;
            default:
                Resource resource2 = this.requestState;
                SubscriptionViewModel this_apply2 = this.viewModel;
                Throwable th = (Throwable) obj;
                om.h_2.e(this_apply2, "this$0");
                if (om.h_2.a(resource2, this_apply2.billingInfo.getValue())) {
                    MutableLiveData<Resource<BillingInfoUiData>> billingInfo2 = this_apply2.billingInfo;
                    om.h_2.d(th, "it");
                    billingInfo2.k(ViewStateUtils.toErrorResource(th, this_apply2.resourcesManager));
                    return;
                }
                return;
        }
    }
}
