package app.premium;

import common.Unit;

import functions.Action;

import runtime.Lambda;

/**
 * Shows the success dialog with no purchase handling or logging.
 */
public final class ShowDialogAction extends Lambda implements Action {
    public final PaymentViewModel viewModel;

    public ShowDialogAction(PaymentViewModel paymentViewModel) {
        super(0);
        this.viewModel = paymentViewModel;
    }

    public Object invoke() {
        this.viewModel.contentPresenter.showSuccessDialog();
        return Unit.INSTANCE;
    }
}
