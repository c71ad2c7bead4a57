/*
 * Turns each resource from the title search into a live data of screen-ready results. Every found
 * CatalogItem becomes one publication row and the facets are carried over. The resource keeps its
 * state and gets the mapped data. The mapped filter's search text is also stored in the model's
 * lastQuery.
 */
package app.search;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.ArrayList;
import java.util.List;

import app.core.Resource;

/**
 * Maps each result of the title search's source to the rows the screen lists (one title each),
 * keeping the result's state; the text of a mapped search becomes the model's lastQuery.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class SearchResultsMapper<I, O> implements Function<I, LiveData<O>> {
    public final PublicationsSearchViewModel viewModel;

    public SearchResultsMapper(PublicationsSearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public LiveData<O> apply(I input) {
        Resource<PublicationsSearchResult> resource = (Resource<PublicationsSearchResult>) input;
        // A null input gives a live data with no value, so observers receive nothing.
        if (resource == null) {
            return new MutableLiveData<>();
        }
        PublicationsSearchResult result = resource.getData();
        PublicationsSearchResults mapped = null;
        // With no data, mapped stays null and withData(null) keeps only the state.
        if (result != null) {
            List<HubItemView<?>> items = new ArrayList<>();
            List<CatalogItem> titles = result.getNewspapers().getData();
            if (titles != null) {
                for (CatalogItem title : titles) {
                    items.add(new HubItemView.Publication(new HubItem.Newspaper(title)));
                }
            }
            // Book categories are passed as null, which the constructor turns into an empty list;
            // loadedCount is the row count, so 20 titles give 20.
            mapped = new PublicationsSearchResults(result.getFilter(), items, result.getCountries(), result.getCategories(),
                    result.getLanguages(), result.getRegions(), result.getCustomCategories(), null, items.size());
            // lastQuery stays unchanged when the result has no filter.
            if (result.getFilter() != null) {
                viewModel.lastQuery = result.getFilter().getSearchQuery();
            }
        }
        return new MutableLiveData<>((O) resource.withData(mapped));
    }
}
