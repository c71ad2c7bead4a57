/*
 * Six function objects, one per filter list, each take the tapped item and that list's filter,
 * which may be null. Four forward both to a listener method, putting an all-mode filter in place
 * of a null one. The language and region taps act differently. With no listener set on the view,
 * only the language tap has any effect, and only on the filter.
 */
package ig

import app.model.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import filters.NewspaperCollection
import model.ArticleCategory
import model.Country

// The taps on the items of the catalog filter's lists (see bg.FilterItemsAdapter): each tells the
// filter view's listener what was chosen, with the filter the list narrows.

class CategoriesClickListener(private val view: PublicationsFilterView) : (ArticleCategory, NewspaperFilter?) -> Unit {
    override fun invoke(category: ArticleCategory, filter: NewspaperFilter?) {
        // A null filter becomes a new all-mode NewspaperFilter, so the listener is never handed a
        // null filter here.
        view.listener?.onPublicationSelected(category, filter ?: NewspaperFilter(NewspaperFilter.Mode.All))
    }
}

class CategoriesListClickListener(private val view: PublicationsFilterView) : (NewspaperCollection, NewspaperFilter?) -> Unit {
    override fun invoke(collection: NewspaperCollection, filter: NewspaperFilter?) {
        view.listener?.onCollectionSelected(collection, filter ?: NewspaperFilter(NewspaperFilter.Mode.All))
    }
}

class CountriesClickListener(private val view: PublicationsFilterView) : (Country, NewspaperFilter?) -> Unit {
    override fun invoke(country: Country, filter: NewspaperFilter?) {
        // A country goes to onSectionSelected, with the same null-to-all rule.
        view.listener?.onSectionSelected(country, filter ?: NewspaperFilter(NewspaperFilter.Mode.All))
    }
}

class GenresClickListener(private val view: PublicationsFilterView) : (BookCategory, NewspaperFilter?) -> Unit {
    override fun invoke(category: BookCategory, filter: NewspaperFilter?) {
        view.listener?.onBookCategorySelected(category, filter ?: NewspaperFilter(NewspaperFilter.Mode.All))
    }
}

/** A language narrows the list's filter to it; the filter view then closes. */
class LanguagesClickListener(private val view: PublicationsFilterView) : (Language, NewspaperFilter?) -> Unit {
    override fun invoke(language: Language, filter: NewspaperFilter?) {
        // No selection callback is made, so the language reaches others only through this filter
        // object. With a null filter, the tap just closes the view.
        filter?.language = language
        view.listener?.onClose()
    }
}

class RegionsClickListener(private val view: PublicationsFilterView) : (RegionsInfo.Region, NewspaperFilter?) -> Unit {
    override fun invoke(region: RegionsInfo.Region, filter: NewspaperFilter?) {
        // The filter is ignored here, and the tapped region is rewrapped as a Region whose first
        // value is 0, keeping its id and name.
        view.listener?.onRegionSelected(Region(0, region.id, region.name))
    }
}
