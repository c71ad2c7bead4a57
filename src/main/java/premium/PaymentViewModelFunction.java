package premium;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import app.premium.PaymentViewModel;
import io.reactivex.functions.Function;

/**
 * Steps of the payment view model's store calls, by kind: 1 turns the restored purchases into the
 * store product ids they hold.
 */
public final class PaymentViewModelFunction implements Function<List<Purchase>, List<String>> {
    public final PaymentViewModel viewModel;
    public final int kind;

    public PaymentViewModelFunction(PaymentViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public List<String> apply(List<Purchase> purchases) {
        // One purchase can hold several products, so all are gathered in order. Duplicates stay,
        // and no purchases give an empty list.
        List<String> skus = new ArrayList<>();
        for (Purchase purchase : purchases) {
            skus.addAll(purchase.getProducts());
        }
        return skus;
    }
}
