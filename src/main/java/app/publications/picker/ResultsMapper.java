/*
 * Maps the picker's search Resource to grid items, one Publication cell per title that
 * CatalogRepository.canonical yields, keeping the search's state around the new list.
 */
package app.publications.picker;

import androidx.arch.core.util.Function;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.ArrayList;
import java.util.List;

import app.core.Resource;
import issuesearch.CatalogRepository;
import model.PublicationListItem;

/**
 * The picker's search results as its grid shows them: the titles found, one cell each, in the
 * state of the search.
 */
public final class ResultsMapper implements Function<Resource<PublicationsSearchResult>, Resource<List<PublicationListItem<?>>>> {
    /**
     * The mapper holds no state, so one shared instance serves every use.
     */
    public static final ResultsMapper INSTANCE = new ResultsMapper();

    private ResultsMapper() {
    }

    @Override
    public Resource<List<PublicationListItem<?>>> apply(Resource<PublicationsSearchResult> resource) {
        List<PublicationListItem<?>> items = new ArrayList<>();
        PublicationsSearchResult result = resource == null ? null : resource.getData();
        // A missing result or a missing newspapers part gives no titles, not an error.
        List<CatalogItem> found = result == null || result.getNewspapers() == null ? null : result.getNewspapers().getData();
        if (found != null) {
            for (CatalogItem item : CatalogRepository.canonical(found)) {
                items.add(new PublicationListItem.Publication(item));
            }
        }
        // A null resource has no state to copy, so it becomes Idle with no data.
        if (resource == null) {
            return new Resource.Idle<>();
        }
        // Loading, Success or Error stays as it was; only the data becomes the cells, possibly an
        // empty list.
        return resource.withData(items);
    }
}
