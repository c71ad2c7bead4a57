package app.base

import android.content.Intent
import android.net.Uri
import app.bundles3.ApiResponse
import app.bundles3.PurchaseResponse
import app.payment2.BundlePurchaseHelper
import io.reactivex.functions.Function

/**
 * Reads the service's answer to a bundle purchase. An order that waits for the card's payment
 * challenge opens the challenge page; it is not bought until the service confirms it.
 */
class PurchaseResponseHandler(private val helper: BundlePurchaseHelper) : Function<Any, ApiResponse> {
    override fun apply(value: Any): ApiResponse {
        // Every value reaching here must be an ApiResponse; anything else throws
        // ClassCastException and fails the stream.
        val response = value as ApiResponse
        if (response is PurchaseResponse && response.isPending()) {
            val activity = helper.fragment.activity
            // A gone or finishing screen skips the challenge page, but the response still goes on
            // downstream.
            if (activity != null && !activity.isFinishing) {
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(response.challengeUrl)))
                } catch (e: RuntimeException) {
                    // no browser to show the challenge
                }
            }
        }
        // Returned unchanged in every case, pending or not.
        return response
    }
}
