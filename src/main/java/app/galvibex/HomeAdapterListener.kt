package app.galvibex

import android.view.View
import app.pellevia.PelleViaAdapter

/**
 * Taps on the banner rows of the home's feed. The ads carry no link of their own here, so a tap
 * only marks the row as the selected one.
 */
class HomeAdapterListener(val controller: HomeController) : PelleViaAdapter.OnBannerClickListener {

    override fun onBannerClick(view: View?) {
        val list = controller.recyclerView ?: return
        // A null view or a missing list does nothing.
        val position = view?.let { list.getChildAdapterPosition(it) } ?: return
        // The tapped row is redrawn so it shows as selected.
        controller.adapter?.let { adapter ->
            adapter.selectedIndex = position
            adapter.notifyItemChanged(position)
        }
    }
}
