/*
 * Lists the filter's languages by name; a tap reports the language together with the filter.
 */
package bg

import app.model.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/** The languages of the filter. */
class LanguagesAdapter(items: MutableList<Language>, filter: NewspaperFilter?) : FilterItemsAdapter<Language>(items, filter) {
    override fun label(item: Language): String? = item.name
}
