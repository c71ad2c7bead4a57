/*
 * A no-argument callback that resets the bundle fragment's view model and then runs the completion
 * action's onComplete function, returning Unit.
 */
package app.bundles;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import payment.PaymentAction;

public final class ViewModelCallback extends Lambda implements Function0 {


    public final BundleFragment fragment;
    public final PaymentAction.Complete onDone;

    public ViewModelCallback(BundleFragment fragment, PaymentAction.Complete complete) {

        super(0);

        this.fragment = fragment;
        this.onDone = complete;
    }

    @Override
    public Object invoke() {

        // The reset comes first, so anything onComplete triggers sees the view model already
        // reset.
        fragment.viewModel.reset();

        onDone.onComplete.invoke();

        return Unit.INSTANCE;
    }


}
