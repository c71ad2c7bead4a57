/*
 * Converts a search resource into a resource of PublicationsSearchResults and keeps the resource's
 * own state through withData. Newspapers become selectable hub items. When the filter names a
 * country, only that country is listed; otherwise the countries from the result are used.
 */
package app.search;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import kotlin.collections.CollectionsKt;
import app.core.Resource;
import androidx.arch.core.util.Function;

public final class SearchResultMapper<I, O> implements Function {
    public final NewspaperFilter filter;
    public final FilterViewModel viewModel;

    @Override
    public final Object apply(Object obj) {
        Resource resource = (Resource) obj;
        Object data = null;
        // When the resource carries no result, the data stays null and withData gets null.
        if (resource != null) {
            PublicationsSearchResult publicationsSearchResult = (PublicationsSearchResult) resource.getData();
            if (publicationsSearchResult != null) {
                data = new PublicationsSearchResults(publicationsSearchResult.getFilter(), this.viewModel.toHubItems(publicationsSearchResult.getNewspapers(), true), this.filter.country != null ? CollectionsKt.listOf(this.filter.country) : publicationsSearchResult.getCountries(), publicationsSearchResult.getCategories(), publicationsSearchResult.getLanguages(), publicationsSearchResult.getRegions(), publicationsSearchResult.getCustomCategories(), null, 0, 384);
            }
        }
        return resource.withData(data);
    }

    /**
     * The filter supplies the country override, and the view model converts newspapers to hub
     * items.
     */
    public SearchResultMapper(NewspaperFilter newspaperFilter, FilterViewModel filterViewModel) {
        this.filter = newspaperFilter;
        this.viewModel = filterViewModel;
    }
}
