package bg

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import model.ArticleCategory

/** The article categories of the filter, found for [query]; cells of the given size. */
class CategoriesAdapter(
    items: MutableList<ArticleCategory>,
    val query: String?,
    filter: NewspaperFilter?,
    val selected: Int,
    val cellWidth: Int,
    val cellSpacing: Int
) : FilterItemsAdapter<ArticleCategory>(items, filter) {
    /**
     * The label is the name alone; query, selected and the cell sizes do not change it.
     */
    override fun label(item: ArticleCategory): String? = item.name
}
