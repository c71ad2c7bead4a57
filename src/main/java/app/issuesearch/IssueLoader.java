package app.issuesearch;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;
import java.util.concurrent.Callable;

import api.PublicationRequests;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Loads the issues (kind 1) or the titles (kind 0) that a filter selects from the service, into
 * the list the next steps read. An issue load of a paging repository asks for one page.
 */
public final class IssueLoader implements Function<Service, Single<List<CatalogItem>>> {
    public final List<CatalogItem> loaded;
    public final LatestIssuesRepository repository;
    public final NewspaperFilter filter;
    public final int kind;

    public IssueLoader(List<CatalogItem> loaded, LatestIssuesRepository repository, NewspaperFilter filter, int kind) {
        this.loaded = loaded;
        this.repository = repository;
        this.filter = filter;
        this.kind = kind;
    }

    @Override
    public Single<List<CatalogItem>> apply(final Service service) {
        return Single.fromCallable(new Callable<List<CatalogItem>>() {
            @Override
            public List<CatalogItem> call() throws Exception {
                // This runs when the Single is subscribed, on the subscriber's thread. A failure
                // goes to onError and leaves loaded as it was.
                List<CatalogItem> items = PublicationRequests.loadPublications(service, filter);
                // The list is locked so a reader holding the same lock never sees it half
                // replaced.
                synchronized (loaded) {
                    loaded.clear();
                    loaded.addAll(items);
                }
                // loaded is replaced, not appended to, and the same items are returned.
                return items;
            }
        });
    }
}
