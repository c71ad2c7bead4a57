package app.feed.holders

import app.ui.callbacks.FlowListener
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import io.reactivex.functions.Consumer
import pages.PageSet
import preview.ArticlePreviewLayoutManager

/**
 * The end of a page set row's load of its title: kind 0 shows the page set under the loaded
 * title, kind 1 (the load failed) under its issue key, as an issue that can't be read.
 */
internal class PageSetLoadConsumer(
    private val holder: PageSetHolder,
    private val pageSet: PageSet,
    private val listener: FlowListener,
    private val layoutManager: ArticlePreviewLayoutManager,
    private val kind: Int
) : Consumer<Any> {

    override fun accept(result: Any) {
        if (kind == 0) {
            // Only kind 0 receives a CatalogItem; the cast throws a ClassCastException for any
            // other result.
            val item = result as CatalogItem
            holder.bindPageSet(pageSet, item.title ?: "", null, item.isAvailable, listener, layoutManager)
        } else {
            // A failed load always binds as unavailable, whatever the issue is; a missing key
            // shows as an empty title.
            holder.bindPageSet(pageSet, pageSet.key ?: "", null, false, listener, layoutManager)
        }
    }
}
