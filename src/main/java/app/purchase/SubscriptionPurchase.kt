package app.purchase

import android.app.Activity
import app.premium.ProductRepository
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Buys a store (Google Play) subscription over the activity: the product is looked up in the
 * store, the store's purchase runs, and the result is the store's purchase once it is
 * purchased. A store that cannot sell, a cancel or a pending payment end in an error, so
 * nothing counts as bought that the store did not report purchased.
 */
object SubscriptionPurchase {
    @JvmStatic
    fun purchase(activity: Activity?, service: Service?, productId: String?, offerToken: String?): Single<Purchase> {
        // Fails at once, before the store is contacted.
        if (activity == null || productId.isNullOrEmpty()) {
            return Single.error(IllegalStateException("Nothing to buy"))
        }
        val repository = ProductRepository(activity)
        // The billing flow opens over the activity, so work after the product lookup moves to the
        // main thread.
        return repository.fetchProducts(listOf(productId))
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { products ->
                val product = products.firstOrNull { it.sku == productId }
                    ?: return@flatMap Single.error<Purchase>(IllegalStateException("The store does not sell $productId"))
                // The first update that is an error, or that names this product, ends the wait;
                // updates for other products are skipped.
                val result = repository.purchases
                    .filter { !it.isOk || it.purchases.any { p -> p.products.contains(productId) } }
                    .firstOrError()
                    .flatMap { update ->
                        val purchase = update.purchases.firstOrNull { it.products.contains(productId) }
                        // Only PURCHASED counts as bought, so a pending payment ends in an error
                        // as well.
                        if (update.isOk && purchase != null && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            Single.just(purchase)
                        } else {
                            Single.error(IllegalStateException(update.message ?: "The purchase did not complete"))
                        }
                    }
                val code = repository.launchPurchase(activity, product)
                // When the store refuses to start the flow, this fails at once instead of waiting
                // for an update.
                if (code != BillingClient.BillingResponseCode.OK) {
                    Single.error(IllegalStateException("The store cannot sell now ($code)"))
                } else {
                    result
                }
            }
            .doFinally { repository.close() }
    }
}
