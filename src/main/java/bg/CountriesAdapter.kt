/*
 * Lists the filter's countries by name, one per row, through FilterItemsAdapter.
 */
package bg

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import model.Country

/** The countries of the filter. */
class CountriesAdapter(items: MutableList<Country>, filter: NewspaperFilter?) : FilterItemsAdapter<Country>(items, filter) {
    override fun label(item: Country): String? = item.name
}
