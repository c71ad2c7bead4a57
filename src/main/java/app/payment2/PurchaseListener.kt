package app.payment2

import app.bundles3.ApiResponse
import app.bundles3.PurchaseResponse
import com.evsanor.calgarysun.market2.R

/**
 * The end of a bundle purchase on the payment confirmation: a confirmed purchase shows the
 * receipt; a refusal or failure shows the service's message (or the generic one). An order that
 * waits for its payment challenge shows nothing more until the service confirms it.
 */
class PurchaseListener(private val fragment: PaymentConfirmationFragment) : (Any?, Throwable?) -> Unit {
    override fun invoke(result: Any?, error: Throwable?) {
        // A screen that is finishing shows no dialog or receipt.
        if (fragment.isFinishing) {
            return
        }
        // A result that is not an ApiResponse ends in the generic error.
        val response = result as? ApiResponse
        when {
            error != null -> fragment.showErrorAlertDialog(
                error.message ?: fragment.getString(R.string.error_cannot_process_purchase))
            // A success flag on a pending purchase is not yet a success.
            response != null && response.isSuccess() && !(response is PurchaseResponse && response.isPending()) ->
                fragment.showReceipt()
            // A pending purchase shows nothing, whether or not it is flagged a success.
            response is PurchaseResponse && response.isPending() -> Unit
            else -> fragment.showErrorAlertDialog(
                response?.message ?: fragment.getString(R.string.error_cannot_process_purchase))
        }
    }
}
