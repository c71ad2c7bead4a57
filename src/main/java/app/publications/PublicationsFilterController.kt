package app.publications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.payment2.BaseFragment2
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView

/**
 * The catalog's filter popup over a list of titles: its view shows one facet's items at a time;
 * [query] is the text of the search the filter narrows (argument "query").
 */
class PublicationsFilterController(args: Bundle) : BaseFragment2(args) {
    var filterView: PublicationsFilterView? = null

    val query: String
        get() = args.getString("query") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        PublicationsFilterView(container.context).also { filterView = it }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The controller outlives its view, so it keeps no reference to the old one.
        filterView = null
    }
}
