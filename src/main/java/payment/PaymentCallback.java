package payment;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import app.premium.PaymentViewModel;
import io.reactivex.functions.Consumer;

/**
 * Handles the service's answer about the issue of a payment (kind 4: the access check after the
 * user's authorization): a granted issue completes the payment flow and opens; otherwise the
 * payment screen stays for the user to buy it.
 */
public final class PaymentCallback implements Consumer<Object> {
    public final PaymentViewModel viewModel;
    public final int kind;

    public PaymentCallback(PaymentViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // Progress is turned off for every answer, whether or not it grants the issue.
        viewModel.progress.setValue(Boolean.FALSE);
        // Any other value, or an answer that failed, leaves the payment screen as it is.
        if (value instanceof GetIssuesResponse && ((GetIssuesResponse) value).isSuccess()) {
            viewModel.complete((GetIssuesResponse) value, null, true);
        }
    }
}
