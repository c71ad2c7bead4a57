/*
 * Serves as an RxJava Function on a purchase list. It builds a new list with only PURCHASED
 * entries in their original order and leaves the input as it was.
 */
package billingsteps;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import billing.BillingService;
import io.reactivex.functions.Function;

/**
 * Keeps the purchases that the store reports as paid (pending ones are not bought yet).
 */
public final class BillingServiceMapper implements Function<List<Purchase>, List<Purchase>> {
    public final BillingService billingService;

    public BillingServiceMapper(BillingService billingService) {
        this.billingService = billingService;
    }

    @Override
    public List<Purchase> apply(List<Purchase> purchases) {
        List<Purchase> paid = new ArrayList<>();
        // An empty input gives an empty list; pending and unspecified purchases are dropped.
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                paid.add(purchase);
            }
        }
        return paid;
    }
}
