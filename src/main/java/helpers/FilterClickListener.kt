package helpers

import android.view.View
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView

/** The close icon (kind 0) and the dimmed background (kind 1) of the filter view: both close it. */
class FilterClickListener(private val view: PublicationsFilterView, private val kind: Int) : View.OnClickListener {
    override fun onClick(clicked: View) {
        // Both kinds close the view the same way; without a listener the tap does nothing.
        view.listener?.onClose()
    }
}
