package app.payment

import android.content.DialogInterface
import app.di.AppServices
import com.bluelinelabs.conductor.Router
import com.evsanor.pressreader.android.core.Service

/** "Update payment details" of the failed-payment notice: opens the billing details of [service]. */
class PaymentUpdateListener(private val router: Router?, private val service: Service) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Opens through the account with request code 0; the router may be null.
        AppServices.getInstance().getAccount().openBillingInfo(router, null, service, 0)
    }
}
