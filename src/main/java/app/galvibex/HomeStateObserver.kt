package app.galvibex

import androidx.lifecycle.Observer
import app.config2.AppConfig
import app.core.Resource
import app.core.ViewExtensionsKt
import app.newspapers.NewspaperState
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.publications.model.HubItem
import header.StickyHeaderViewHolder

/**
 * What the home does with its view model's states. kind 0: the titles arrived, and the
 * publications section shows their issues; kind 1: the loading state, shown by the loading status;
 * kind 2: the view model asks for a reload, and the feed loads again; kind 4: the number of
 * titles, which hides the sticky header for a single title.
 */
class HomeStateObserver(val controller: HomeController, val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            // A value that is not a list, and entries that are not Newspapers, are dropped; no
            // titles still updates the state, with nothing in it.
            0 -> showTitles((value as? List<*>)?.filterIsInstance<HubItem.Newspaper>() ?: emptyList())
            1 -> (value as? Resource<*>)?.let {
                ViewExtensionsKt.showLoadingStatus(it, controller.loadingStatusView, controller.resources?.getString(R.string.error_no_internet_connection))
            }
            2 -> controller.adapter?.reload()
            4 -> {
                // A missing or non-Int count counts as 0, which hides the header.
                val count = value as? Int ?: 0
                val header = controller.view?.findViewById<android.view.View>(R.id.sticky_header)
                // The header is shown only for two or more titles with the Sticky toolbar type;
                // when there is no view or header, nothing happens.
                StickyHeaderViewHolder.from(header)?.setHidden(count <= 1 || controller.configuration.home.homeToolbarType != AppConfig.HomeToolbarType.Sticky)
            }
        }
    }

    private fun showTitles(newspapers: List<HubItem.Newspaper>) {
        val adapter = controller.adapter ?: return
        val titles = ArrayList<NewspaperState.Item>()
        val issues = LinkedHashMap<String, MutableList<CatalogItem>>()
        newspapers.forEach { item ->
            val issue = item.newspaper
            // There is one title per cid, in order of first appearance, named and dated by its
            // first issue; later issues of that cid only join its list.
            if (!issues.containsKey(issue.cid)) {
                titles.add(NewspaperState.Item(NewspaperState.Newspaper(issue.cid, issue.title, issue.issueDate)))
            }
            issues.getOrPut(issue.cid) { ArrayList() }.add(issue)
        }
        // A LinkedHashMap again, so the state keeps the titles' order.
        adapter.newspaperState.update(titles, LinkedHashMap<String, List<CatalogItem>>(issues))
        if (adapter.hasBanner) {
            adapter.notifyItemsChanged()
        } else {
            // Without the fixed head, each title has its own rows: they are built again before
            // the feed loads after them.
            adapter.items.clear()
            adapter.feedStart = -1
            adapter.addNewspaperItems()
            adapter.reload()
        }
    }
}
