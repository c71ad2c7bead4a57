/*
 * Wraps one lazily built Google Play billing client, shared by every call until close() drops it.
 * connect() gives a ready client, starting a connection when needed within a time limit.
 * fetchProducts asks the store for one-time and subscription details of the ids and maps them to
 * IapProduct, falling back to an empty list on any failure. launchPurchase only opens the store's
 * screen; this object is the client's listener, so each purchase outcome is pushed on the
 * purchases subject. Since a PublishSubject keeps nothing, a caller must subscribe before
 * launching to see its outcome.
 */
package app.premium;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.handlers.Logger;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

/**
 * The store's products and purchases, through Google Play's billing client. Where the store
 * cannot answer (no Play services, no connection) there are no products, and a purchase is
 * refused: nothing counts as bought unless the store reports it purchased.
 */
public class ProductRepository implements PurchasesUpdatedListener {
    private static final String TAG = "ProductRepository";
    /**
     * Applies to connecting and to each product query; past it the Single fails with a
     * TimeoutException, which fetchProducts turns into an empty list.
     */
    private static final long TIMEOUT_SECONDS = 15;

    public final Context context;
    /**
     * Every purchase update of the store: the result and the purchases it reports (empty when
     * none).
     */
    public final PublishSubject<PurchaseUpdate> purchases = PublishSubject.create();
    private BillingClient client;

    public ProductRepository(Context context) {
        // Holds the application context where there is one, so the long-lived client keeps no
        // reference to an activity passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * A purchase update: responseCode is the store's code (BillingClient.BillingResponseCode).
     */
    public static final class PurchaseUpdate {
        public final int responseCode;
        public final String message;
        public final List<Purchase> purchases;

        public PurchaseUpdate(int responseCode, String message, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.message = message;
            // A null list from the store, as on an error or a cancel, becomes empty so subscribers
            // can iterate without a null check.
            this.purchases = purchases == null ? Collections.<Purchase>emptyList() : purchases;
        }

        public boolean isOk() {
            return responseCode == BillingClient.BillingResponseCode.OK;
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
        // Every result the client reports is passed on, cancels and errors included, and only to
        // subscribers present at this moment.
        purchases.onNext(new PurchaseUpdate(result.getResponseCode(), result.getDebugMessage(), list));
    }

    /**
     * Synchronized so concurrent callers share one client; it is built once and reused until
     * close() sets the field back to null. Pending purchases are enabled for one-time products, so
     * an update may carry a purchase that is not yet in the PURCHASED state.
     */
    private synchronized BillingClient client() {
        if (client == null) {
            client = BillingClient.newBuilder(context)
                    .setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();
        }
        return client;
    }

    /**
     * The connected billing client; fails when the store is not available.
     */
    public Single<BillingClient> connect() {
        return Single.create(new SingleOnSubscribe<BillingClient>() {
            @Override
            public void subscribe(final SingleEmitter<BillingClient> emitter) {
                final BillingClient billingClient = client();
                // An already connected client is handed back without starting another connection.
                if (billingClient.isReady()) {
                    emitter.onSuccess(billingClient);
                    return;
                }
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult result) {
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            emitter.onSuccess(billingClient);
                        } else {
                            // tryOnError, unlike onError, drops the error when the Single has
                            // already ended or been disposed (for example by the timeout) instead
                            // of sending it to RxJava's global error handler.
                            emitter.tryOnError(new BillingUnavailableException(result.getResponseCode(), result.getDebugMessage()));
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // A disconnect that comes after a successful setup is dropped here,
                        // because this Single has already succeeded.
                        emitter.tryOnError(new BillingUnavailableException(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "disconnected"));
                    }
                });
            }
        }).timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * The store's products of these ids (one-time products and subscriptions), with their prices;
     * ids that the store does not know are left out, and no store gives an empty list.
     */
    public Single<List<IapProduct>> fetchProducts(final List<String> skus) {
        // With no ids the store is not contacted at all, and not even a connection is started.
        if (skus == null || skus.isEmpty()) {
            return Single.just(Collections.<IapProduct>emptyList());
        }
        return connect().flatMap(new Function<BillingClient, SingleSource<List<IapProduct>>>() {
            @Override
            public SingleSource<List<IapProduct>> apply(final BillingClient billingClient) {
                // Each id is asked for under both product types; zipWith waits for both queries,
                // and the list holds one-time products first, then subscriptions. An id the store
                // knows as only one type appears once.
                return query(billingClient, skus, BillingClient.ProductType.INAPP)
                        .zipWith(query(billingClient, skus, BillingClient.ProductType.SUBS),
                                new io.reactivex.functions.BiFunction<List<ProductDetails>, List<ProductDetails>, List<IapProduct>>() {
                                    @Override
                                    public List<IapProduct> apply(List<ProductDetails> inApp, List<ProductDetails> subs) {
                                        List<IapProduct> products = new ArrayList<>();
                                        for (ProductDetails details : inApp) {
                                            products.add(toProduct(details));
                                        }
                                        for (ProductDetails details : subs) {
                                            products.add(toProduct(details));
                                        }
                                        return products;
                                    }
                                });
            }
        }).onErrorReturn(new Function<Throwable, List<IapProduct>>() {
            @Override
            public List<IapProduct> apply(Throwable error) {
                Logger.log(TAG, "No store products: " + error.getMessage());
                return Collections.emptyList();
            }
        });
    }

    private Single<List<ProductDetails>> query(final BillingClient billingClient, final List<String> skus, final String type) {
        return Single.create(new SingleOnSubscribe<List<ProductDetails>>() {
            @Override
            public void subscribe(final SingleEmitter<List<ProductDetails>> emitter) {
                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                for (String sku : skus) {
                    products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(type).build());
                }
                billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                        new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult details) {
                                // A failed query succeeds with an empty list, so a failure for one
                                // product type still keeps the products of the other.
                                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null) {
                                    emitter.onSuccess(details.getProductDetailsList());
                                } else {
                                    emitter.onSuccess(Collections.<ProductDetails>emptyList());
                                }
                            }
                        });
            }
        }).timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * For a subscription only the first offer is read; each free phase sets trialPeriod and each
     * paid phase sets the price, so the last paid phase wins. Example: phases [0 micros over P1W,
     * 4990000 micros over P1M] give trialPeriod "P1W" and the price fields of the second phase.
     */
    static IapProduct toProduct(ProductDetails details) {
        IapProduct product = new IapProduct(details.getProductId(), null);
        product.details = details;
        product.title = details.getTitle();
        ProductDetails.OneTimePurchaseOfferDetails oneTime = details.getOneTimePurchaseOfferDetails();
        if (oneTime != null) {
            product.price = oneTime.getFormattedPrice();
            product.priceMicros = oneTime.getPriceAmountMicros();
            product.currency = oneTime.getPriceCurrencyCode();
        } else if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
            ProductDetails.SubscriptionOfferDetails offer = details.getSubscriptionOfferDetails().get(0);
            product.autoRenewable = true;
            List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
            for (ProductDetails.PricingPhase phase : phases) {
                if (phase.getPriceAmountMicros() == 0L) {
                    product.trialPeriod = phase.getBillingPeriod();
                } else {
                    product.price = phase.getFormattedPrice();
                    product.priceMicros = phase.getPriceAmountMicros();
                    product.currency = phase.getPriceCurrencyCode();
                }
            }
        }
        return product;
    }

    /**
     * Starts the store's purchase of the product over the activity; the outcome arrives on
     * purchases. Returns the store's response code: anything but OK means nothing was started.
     */
    public int launchPurchase(Activity activity, IapProduct product) {
        // Reads the field rather than calling client(), so a purchase can only start after
        // connect() has built and connected the client; otherwise BILLING_UNAVAILABLE is returned
        // without contacting the store.
        if (product == null || product.details == null || client == null || !client.isReady()) {
            return BillingClient.BillingResponseCode.BILLING_UNAVAILABLE;
        }
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(product.details);
        if (product.details.getSubscriptionOfferDetails() != null && !product.details.getSubscriptionOfferDetails().isEmpty()) {
            // A subscription needs an offer token; the first offer is used, the same one whose
            // price toProduct shows.
            params.setOfferToken(product.details.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        BillingFlowParams flow = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params.build()))
                .build();
        // OK only means the store's purchase screen opened; the outcome arrives later through
        // onPurchasesUpdated.
        return client.launchBillingFlow(activity, flow).getResponseCode();
    }

    /**
     * After this, the next connect() builds a new client, and launchPurchase returns
     * BILLING_UNAVAILABLE until one is connected.
     */
    public synchronized void close() {
        if (client != null) {
            client.endConnection();
            client = null;
        }
    }

    /**
     * The store is not available or refused the connection.
     */
    public static final class BillingUnavailableException extends Exception {
        /**
         * The store's code from a failed setup, or SERVICE_DISCONNECTED when the connection
         * dropped before setup finished.
         */
        public final int responseCode;

        public BillingUnavailableException(int responseCode, String message) {
            super("Billing unavailable (" + responseCode + "): " + message);
            this.responseCode = responseCode;
        }
    }
}
