package app.subscription

import app.payment2.PaymentConfirmationFragment
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.functions.Consumer

/**
 * The store reported the subscription purchased: its token is kept with the subscription and
 * the receipt is shown.
 */
class SubscriptionPurchaseConsumer(
    private val fragment: PaymentConfirmationFragment,
    private val subscription: Subscription
) : Consumer<Purchase> {
    override fun accept(purchase: Purchase) {
        // Progress is hidden first. The token is stored before showReceipt, so the receipt can
        // read it.
        fragment.hideProgressDialog()
        subscription.paymentToken = purchase.purchaseToken
        fragment.showReceipt()
    }
}
