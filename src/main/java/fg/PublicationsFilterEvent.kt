package fg

import android.view.View
import app.model.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import filters.NewspaperCollection
import model.ArticleCategory
import model.Country

/**
 * What the catalog's filter screen is asked to do: apply a filter, or show one facet's items in
 * its popup, below the [view] that asked for them.
 */
sealed class PublicationsFilterEvent(val view: View?)

/**
 * Applying a filter opens no popup, so this event carries no view.
 */
class FilterSelected(val filter: NewspaperFilter) : PublicationsFilterEvent(null)

/**
 * The facet events carry their items and the filter in force; view anchors the popup and may be
 * null.
 */
class CategoriesEvent(val categories: List<ArticleCategory>, val filter: NewspaperFilter, view: View?) : PublicationsFilterEvent(view)

class CategoriesListEvent(val categories: List<NewspaperCollection>, val filter: NewspaperFilter, view: View?) : PublicationsFilterEvent(view)

class CountriesEvent(val countries: List<Country>, val filter: NewspaperFilter, view: View?) : PublicationsFilterEvent(view)

class LanguagesEvent(val languages: List<Language>, val filter: NewspaperFilter, view: View?) : PublicationsFilterEvent(view)

/**
 * Unlike the other facets, regions carry no filter.
 */
class RegionsEvent(val regionsInfo: RegionsInfo, view: View?) : PublicationsFilterEvent(view)

class GenresEvent(val categories: List<BookCategory>, val filter: NewspaperFilter, view: View?) : PublicationsFilterEvent(view)
