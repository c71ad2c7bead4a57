package billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

import app.premium.ProductRepository;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

/**
 * In-app billing: the store's products and purchases through Google Play's billing client (see
 * ProductRepository). Where the store cannot answer, nothing is bought or restored.
 */
public class BillingService {
    public final Context context;
    public final ProductRepository products;

    public BillingService(Context context) {
        this(context, new ProductRepository(context));
    }

    public BillingService(Context context, ProductRepository products) {
        this.context = context;
        this.products = products;
    }

    /**
     * The purchases that the store holds for the user (kind "subs" or "inapp"), for a restore;
     * fails when the store is not available.
     */
    public void queryPurchases(final String productType, final SingleEmitter<List<Purchase>> emitter) {
        // A failed connection reaches the emitter as an error; the query runs only through the
        // connected client.
        products.connect().subscribe(client -> client.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                (result, purchases) -> {
                    // Only OK passes the purchases on; any other code becomes an
                    // IllegalStateException that carries it.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        emitter.onSuccess(purchases);
                    } else {
                        // tryOnError drops an error that comes after the Single has ended, instead
                        // of sending it to RxJava's global error handler.
                        emitter.tryOnError(new IllegalStateException("The store did not answer: " + result.getResponseCode()));
                    }
                }), emitter::tryOnError);
    }

    public Single<List<Purchase>> purchases(final String productType) {
        // Each subscription runs a new store query; nothing is cached.
        return Single.create(emitter -> queryPurchases(productType, emitter));
    }
}
