/*
 * Turns values from a stream into UI reactions on an order controller. The id, fixed at
 * construction, decides how arg is read: 0 expects a Service and shows a dialog asking to update
 * payment details, 1 expects a Boolean that shows or hides a progress dialog, and any other id
 * expects a String shown in an error alert. An arg of the wrong type throws ClassCastException
 * inside accept.
 */
package app.home

import androidx.appcompat.app.AlertDialog
import app.di.AppServices
import app.payment.UpdatePaymentListener
import app.payment2.BaseFragment2
import com.bluelinelabs.conductor.Controller
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Consumer

// Handles values emitted for an order controller; id selects which action runs.
class RouterActionConsumer(val orderController: OemOrderController, val id: Int) : Consumer<Any> {
    override fun accept(arg: Any) {
        when (id) {
            0 -> {
                val fragment = orderController
                val service = arg as Service
                // No dialog is shown when the controller has no activity.
                fragment.activity?.let { activity ->
                    val router = fragment.dialogRouter
                    val dialog = AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                    dialog.setTitle(R.string.update_payment_details)
                    dialog.setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details)
                    // The listener receives the dialog router and the emitted service, so updating
                    // payment acts on that specific service.
                    dialog.setPositiveButton(R.string.update_payment_details, UpdatePaymentListener(router, service))
                    dialog.setNegativeButton(R.string.dismiss) { dialogInterface, _ -> dialogInterface.dismiss() }
                    dialog.show()
                }
            }
            1 -> {
                val baseFragment2: BaseFragment2 = orderController
                val isLoading = arg as Boolean
                if (isLoading) {
                    baseFragment2.showProgressDialog(null)
                } else {
                    baseFragment2.hideProgressDialog()
                }
            }
            else -> {
                val controller: Controller = orderController
                val string = arg as String
                // Unlike case 0, this force-unwraps the activity, so a detached controller throws
                // NullPointerException here.
                AppServices.getInstance().localStore.createSimpleAlertDialog(controller.activity, controller.activity!!.getString(R.string.error_dialog_title), string).show()
            }
        }
    }
}
