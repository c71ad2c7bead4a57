/*
 * Parameterless callback that, when invoked, asks the view model's content presenter to show the
 * success dialog and returns Unit.
 */
package app.premium;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ShowDialogAction extends Lambda implements Function0 {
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
