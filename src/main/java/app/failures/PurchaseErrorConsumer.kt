package app.failures

import app.payment2.BundlePurchaseHelper
import io.reactivex.functions.Consumer

/**
 * A bundle purchase failed before the service answered: progress ends, the purchase is recorded
 * as failed and the completion gets the error.
 */
class PurchaseErrorConsumer(
    private val helper: BundlePurchaseHelper,
    private val completion: (Any?, Throwable?) -> Unit
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        helper.fragment.hideProgressDialog()
        // Null, as no answer came from the service; progress is hidden first, before the
        // completion runs.
        helper.onPurchaseFinished(null)
        completion(null, error)
    }
}
