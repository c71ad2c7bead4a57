/*
 * Lists book categories by name; the given list is copied into a new mutable list, so later
 * changes to the caller's list do not show.
 */
package bg

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory

/** The genres (book categories) of the filter. */
class GenresAdapter(items: List<BookCategory>, filter: NewspaperFilter?) :
    FilterItemsAdapter<BookCategory>(items.toMutableList(), filter) {
    override fun label(item: BookCategory): String? = item.name
}
