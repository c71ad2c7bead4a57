package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.List;
import java.util.Map;

import io.reactivex.SingleEmitter;

/**
 * Completes a product details query: the details the store returned are put in the map by product
 * id and the map is emitted; a store that answers nothing gives the map as it is.
 */
public final class BillingCallback implements ProductDetailsResponseListener {
    public final SingleEmitter emitter;
    public final Map map;
    public final int kind;

    public BillingCallback(SingleEmitter emitter, Map map, int kind) {
        this.emitter = emitter;
        this.map = map;
        this.kind = kind;
    }

    /**
     * billingResult is not checked: a failed query still emits the map, with whatever it held
     * before.
     */
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result) {
        List<ProductDetails> details = result == null ? null : result.getProductDetailsList();
        if (details != null) {
            for (ProductDetails productDetails : details) {
                // A later product with the same id replaces an earlier one.
                map.put(productDetails.getProductId(), productDetails);
            }
        }
        // Emitted once per response; RxJava ignores any later onSuccess on the same emitter.
        emitter.onSuccess(map);
    }
}
