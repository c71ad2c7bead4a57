/*
 * Routes three event streams into SubscriptionViewModel, chosen by type. Type 0 forwards
 * purchased-bundle resources into bundlesState only while a service is attached. Type 1 resets the
 * model when a logout names the attached service. Any other type attaches a logged-in service, but
 * only if it is primary.
 */
package subscription.ui;

import com.evsanor.pressreader.android.core.Service;

import events.LoginEvent;
import events.LogoutEvent;

import app.core.Resource;

public final class ViewModelObserver implements io.reactivex.functions.Consumer {
    public final int type;

    public final SubscriptionViewModel viewModel;

    public ViewModelObserver(SubscriptionViewModel subscriptionViewModel, int i) {
        this.type = i;
        this.viewModel = subscriptionViewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                SubscriptionViewModel this_apply = this.viewModel;
                Resource resource = (Resource) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_apply, "this$0");
                if (this_apply.currentService != null) {
                    // postValue queues delivery to the main thread, so this value arrives later,
                    // unlike the setValue calls used elsewhere.
                    this_apply.bundlesState.postValue(resource);
                    return;
                }
                return;
            case 1:
                SubscriptionViewModel this_apply2 = this.viewModel;
                LogoutEvent logoutEvent = (LogoutEvent) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_apply2, "this$0");
                // The comparison uses equals, so a logout for a different service leaves the model
                // untouched.
                if (kotlin.jvm.internal.Intrinsics.areEqual(logoutEvent.service, this_apply2.currentService)) {
                    this_apply2.reset();
                    return;
                }
                return;
            default:
                SubscriptionViewModel this_apply3 = this.viewModel;
                LoginEvent loginEvent = (LoginEvent) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_apply3, "this$0");
                Service service = loginEvent.service;
                if (service.isPrimary) {
                    this_apply3.attachService(service);
                    return;
                }
                return;
        }
    }
}
