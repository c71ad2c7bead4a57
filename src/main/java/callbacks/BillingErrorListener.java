package callbacks;

import io.reactivex.functions.Consumer;
import subscription.ui.BillingViewModel;

/**
 * The service refused the card (or could not be asked): its message, else the unexpected-error
 * text, goes to the billing screen.
 */
public final class BillingErrorListener implements Consumer<Throwable> {
    public final BillingViewModel viewModel;
    public final String unexpectedError;

    public BillingErrorListener(BillingViewModel viewModel, String unexpectedError) {
        this.viewModel = viewModel;
        this.unexpectedError = unexpectedError;
    }

    @Override
    public void accept(Throwable error) {
        // Progress stops first, so the screen never keeps spinning beside the error.
        viewModel.progress.setValue(Boolean.FALSE);
        String message = error.getMessage();
        // A null or empty message falls back to the unexpected-error text, so no blank error is
        // shown.
        viewModel.errorMessage.setValue(message == null || message.isEmpty() ? unexpectedError : message);
    }
}
