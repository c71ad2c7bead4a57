package premium;

import com.evsanor.calgarysun.market2.R;

import java.util.List;

import app.premium.PaymentEvent;
import app.premium.PaymentViewModel;
import io.reactivex.functions.Consumer;

/**
 * Results of the payment view model's store calls, by kind: 7 the products of a restore, which
 * become the screen's state; with none, the screen says there was nothing to restore. What a
 * restored product opens is the service's to say, on the next order.
 */
public final class PaymentViewModelConsumer implements Consumer<List<String>> {
    public final PaymentViewModel viewModel;
    public final int kind;

    public PaymentViewModelConsumer(PaymentViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(List<String> skus) {
        // The state is set first, even to an empty list, so the screen shows no products before
        // the message.
        viewModel.state.setValue(skus);
        if (skus.isEmpty()) {
            // Without resources, the error carries a null message.
            viewModel.events.setValue(new PaymentEvent.Error(viewModel.resources == null ? null
                    : viewModel.resources.getString(R.string.order_nothing_to_restore)));
        }
    }
}
