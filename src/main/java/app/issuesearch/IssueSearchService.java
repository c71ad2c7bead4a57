package app.issuesearch;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.PublicationRequests;
import filters.ViewSource;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import services.DefaultService;

/**
 * The recent issues of the titles whose name matches a query: the titles are searched first,
 * then their issues are listed newest first.
 */
public final class IssueSearchService {
    private IssueSearchService() {
    }

    /** An issue found: its title and date. */
    public static final class IssueResult {
        public final CatalogItem issue;

        public IssueResult(CatalogItem issue) {
            this.issue = issue;
        }
    }

    /** At most limit issues of the matching titles, newest first, on an io thread. */
    public static Single<List<IssueResult>> searchRecentIssues(String query, int limit) {
        return Single.defer(() -> {
            Service service = DefaultService.get();
            NewspaperFilter titles = ViewSource.newFilter();
            titles.setService(service);
            titles.searchText = query;
            return PublicationRequests.publications(service, titles).flatMap(found -> {
                if (found.isEmpty()) {
                    return Single.just(Collections.<CatalogItem>emptyList());
                }
                NewspaperFilter issues = ViewSource.newFilter();
                issues.setService(service);
                for (CatalogItem title : found) {
                    issues.cids.add(title.cid);
                }
                issues.allIssues = true;
                issues.setSortType(NewspaperFilter.SortType.Date);
                issues.limit = limit;
                return PublicationRequests.publications(service, issues);
            });
        }).map(items -> {
            List<IssueResult> results = new ArrayList<>();
            for (CatalogItem item : items) {
                results.add(new IssueResult(item));
            }
            return results;
        }).subscribeOn(Schedulers.io());
    }
}
