package purchases;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.SingleEmitter;

/**
 * Completes a subscription details query: each returned product is recorded in the details map
 * by product id, and the list of returned products is emitted (empty when the store gave none).
 */
public final class SkuDetailsCallback implements ProductDetailsResponseListener {
    public final SingleEmitter emitter;
    public final Map skuInfoList;
    public final int kind;

    public SkuDetailsCallback(SingleEmitter emitter, Map skuInfoList, int kind) {
        this.emitter = emitter;
        this.skuInfoList = skuInfoList;
        this.kind = kind;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result) {
        // A null result or a null list counts as no products.
        List<ProductDetails> details = result == null ? null : result.getProductDetailsList();
        ArrayList<ProductDetails> list = new ArrayList<>();
        if (details != null) {
            for (ProductDetails productDetails : details) {
                // The same id again overwrites the earlier details in the map.
                skuInfoList.put(productDetails.getProductId(), productDetails);
                list.add(productDetails);
            }
        }
        // Always succeeds, with an empty list when the store gave no products.
        emitter.onSuccess(list);
    }
}
