/*
 * Captures the arguments of a verifyAccount call so that an error dialog's retry action can repeat
 * it unchanged; run() calls it again on the same view model, which sets the processing flag again.
 */
package subscription.ui;

import com.evsanor.pressreader.android.core.Service;

public final class RetryRunnable implements Runnable {
    public final String cid;
    public final SubscriptionViewModel viewModel;
    public final Service service;
    public final boolean flag;

    public RetryRunnable(SubscriptionViewModel subscriptionViewModel, String str, Service service, boolean z) {
        this.viewModel = subscriptionViewModel;
        this.cid = str;
        this.service = service;
        this.flag = z;
    }

    @Override
    public final void run() {
        this.viewModel.verifyAccount(this.cid, this.service, this.flag);
    }
}
