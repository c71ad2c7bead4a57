package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * A call of the store through the billing service, by kind: 3 reads the purchases of
 * subscriptions the store holds for the user (a restore), any other kind its one-time purchases.
 */
public final class BillingServiceCall implements SingleOnSubscribe<List<Purchase>> {
    public final BillingService billingService;
    public final int kind;

    public BillingServiceCall(BillingService billingService, int kind) {
        this.billingService = billingService;
        this.kind = kind;
    }

    @Override
    public void subscribe(SingleEmitter<List<Purchase>> emitter) {
        // Only kind 3 reads subscriptions; every other value, unknown ones included, reads
        // one-time purchases.
        billingService.queryPurchases(kind == 3 ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP, emitter);
    }
}
