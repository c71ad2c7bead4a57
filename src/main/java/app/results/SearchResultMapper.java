package app.results;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.ArrayList;
import java.util.List;

import app.issuesearch.NewspaperSearchViewModel;
import io.reactivex.functions.Function;

/**
 * Turns what a catalog search found into the search result for the filter it ran with; a search
 * that already gives a result passes it on.
 */
@SuppressWarnings("rawtypes")
public final class SearchResultMapper implements Function {
    public final NewspaperSearchViewModel viewModel;
    public final NewspaperFilter filter;

    public SearchResultMapper(NewspaperSearchViewModel viewModel, NewspaperFilter filter) {
        this.viewModel = viewModel;
        this.filter = filter;
    }

    @Override
    public Object apply(Object value) {
        // A finished result passes on unchanged and keeps its own filter, not this one.
        if (value instanceof PublicationsSearchResult) {
            return value;
        }
        List<CatalogItem> items = new ArrayList<>();
        // Anything that is not a list gives an empty result, and list entries that are not
        // CatalogItems are dropped.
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
