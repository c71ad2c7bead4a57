/*
 * Shows each NewspaperCollection by name in the shared one-line filter rows.
 */
package bg

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import filters.NewspaperCollection

/** The collections of titles of the filter. */
class CategoriesListAdapter(items: MutableList<NewspaperCollection>, filter: NewspaperFilter?) :
    FilterItemsAdapter<NewspaperCollection>(items, filter) {
    /**
     * A null name leaves the row's text empty.
     */
    override fun label(item: NewspaperCollection): String? = item.name
}
