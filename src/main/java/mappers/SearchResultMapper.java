/*
 * Normalizes whatever a search stream emits into a PublicationsSearchResult. A ready result passes
 * through untouched, and a list is reduced to its CatalogItem elements and wrapped with the stored
 * filter. Any other value yields an empty result for that filter.
 */
package mappers;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.ArrayList;
import java.util.List;

import app.issuesearch.PublicationsSearchViewModel;
import io.reactivex.functions.Function;

/**
 * Turns the titles a publications search found into the search result for the filter it ran with.
 */
@SuppressWarnings("rawtypes")
public final class SearchResultMapper implements Function {
    public final NewspaperFilter filter;
    public final PublicationsSearchViewModel viewModel;

    public SearchResultMapper(NewspaperFilter filter, PublicationsSearchViewModel viewModel) {
        this.filter = filter;
        this.viewModel = viewModel;
    }

    @Override
    public Object apply(Object value) {
        if (value instanceof PublicationsSearchResult) {
            return value;
        }
        List<CatalogItem> items = new ArrayList<>();
        // Elements that are not CatalogItem, including nulls, are skipped. For example, a list of
        // one item, a string and null gives a result with one item.
        if (value instanceof List) {
            for (Object item : (List) value) {
                if (item instanceof CatalogItem) {
                    items.add((CatalogItem) item);
                }
            }
        }
        return new PublicationsSearchResult(filter, items);
    }
}
