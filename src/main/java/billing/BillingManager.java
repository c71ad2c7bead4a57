/*
 * The constructor builds one BillingClient on the application context, registers this object as
 * its purchase listener and enables pending one-time purchases. It then wraps the client in a
 * Client that runs the queries. buildProducts turns raw ids into query entries.
 * Client.queryProducts does the same from SkuParams and reports through a Transformer, while
 * querySubscriptions sends ready-made params straight to the store.
 */
package billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play billing: the store client, and the product details queries that the purchase screens
 * run through it. Purchases themselves are not made here.
 */
public class BillingManager implements PurchasesUpdatedListener {
    public final BillingClient billingClient;
    public final Client client;

    public BillingManager(Context context) {
        // The application context keeps the long-lived client from holding on to an activity.
        this.billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // Client holds the same BillingClient, so both share one connection.
        this.client = new Client(billingClient);
    }

    /** The query entries for the given product ids, all of one type ("inapp" or "subs"). */
    public final List<QueryProductDetailsParams.Product> buildProducts(List skuList, String type) {
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // Each id is turned into text with String.valueOf, so a null entry becomes the text "null"
        // instead of failing. Every entry gets the same type: two ids with "subs" give two subs
        // entries.
        for (Object sku : skuList) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(String.valueOf(sku))
                    .setProductType(type)
                    .build());
        }
        // An empty skuList gives an empty list; the caller decides whether to send it.
        return products;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }

    /** The queries run on the store client. */
    public static final class Client {
        public final BillingClient billingClient;

        public Client(BillingClient billingClient) {
            this.billingClient = billingClient;
        }

        /**
         * Sends params unchanged, with no empty-list check unlike queryProducts.
         */
        public void querySubscriptions(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            billingClient.queryProductDetailsAsync(params, listener);
        }

        public void queryProducts(final SkuParams params, final Transformer transformer) {
            QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
            ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
            // params.skuList is never null, as SkuParams replaces null with an empty list.
            for (String sku : params.skuList) {
                products.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku)
                        .setProductType(params.type)
                        .build());
            }
            // The store refuses a query without products, so an empty list answers at once.
            if (products.isEmpty()) {
                // The transformer gets an OK result with a null list, the same shape as a store
                // answer without details, so callers handle both alike.
                transformer.onResponse(BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.OK).build(), null);
                return;
            }
            // Set only after the empty check, so the built params hold at least one product.
            builder.setProductList(products);
            billingClient.queryProductDetailsAsync(builder.build(), new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result) {
                    // A null result is passed on as a null list, matching the empty-list answer
                    // above.
                    transformer.onResponse(billingResult, result == null ? null : result.getProductDetailsList());
                }
            });
        }
    }
}
