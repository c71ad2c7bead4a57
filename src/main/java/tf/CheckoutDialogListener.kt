package tf

import android.content.DialogInterface
import checkout.CheckoutFragment

/**
 * The buttons of the checkout's network error: retry (kind 0) closes the notice and leaves the
 * checkout to be tried again, cancel (kind 1) closes the checkout too.
 */
class CheckoutDialogListener(private val fragment: CheckoutFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (kind == 1) {
            fragment.router.popController(fragment)
        }
    }
}
