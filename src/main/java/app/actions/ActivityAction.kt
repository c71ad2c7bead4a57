package app.actions

import android.app.Activity
import app.bundles3.ApiResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * The last step of a purchase over an activity: kind 1 marks the activity's result RESULT_OK
 * when the service confirmed the purchase, so the screen that started the payment learns it.
 * The answer passes on unchanged.
 */
class ActivityAction(private val activity: Activity?, private val kind: Int) : Function<ApiResponse, SingleSource<ApiResponse>> {
    override fun apply(response: ApiResponse): SingleSource<ApiResponse> {
        // Only kind 1 sets a result, and only on success. Any other kind, a failed answer or a
        // null activity leaves the result untouched.
        if (kind == 1 && response.isSuccess()) {
            activity?.setResult(Activity.RESULT_OK)
        }
        return Single.just(response)
    }
}
