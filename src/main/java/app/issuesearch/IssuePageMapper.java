/*
 * Sorts a loaded page of issues by issue date, newest first with undated issues last, and returns
 * it wrapped in a Single; when the repository pages, a first page longer than pageSize is cut to
 * its newest pageSize issues.
 */
package app.issuesearch;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.core.Resource;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.Pair;

/**
 * Orders a loaded page of issues, newest first. A first page of a paging repository is cut to the
 * page size; a full load replaces what was loaded before.
 */
public final class IssuePageMapper implements Function<List<CatalogItem>, Single<List<CatalogItem>>> {
    public final List<CatalogItem> loaded;
    public final LatestIssuesRepository repository;
    public final Pair<Service, String> key;
    public final Resource<List<CatalogItem>> previous;
    public final boolean firstPage;

    public IssuePageMapper(List<CatalogItem> loaded, LatestIssuesRepository repository, Pair<Service, String> key,
            Resource<List<CatalogItem>> previous, boolean firstPage) {
        this.loaded = loaded;
        this.repository = repository;
        this.key = key;
        this.previous = previous;
        this.firstPage = firstPage;
    }

    @Override
    public Single<List<CatalogItem>> apply(List<CatalogItem> items) {
        // Sorts a copy, so the caller's list keeps its order.
        List<CatalogItem> sorted = new ArrayList<>(items);
        Collections.sort(sorted, NEWEST_FIRST);
        // With pageSize 20, a first page of 25 keeps its 20 newest; later pages, or a repository
        // without paging, keep every item.
        if (firstPage && repository.pagingEnabled && sorted.size() > repository.pageSize) {
            sorted = new ArrayList<>(sorted.subList(0, repository.pageSize));
        }
        return Single.just(sorted);
    }

    static final Comparator<CatalogItem> NEWEST_FIRST = new Comparator<CatalogItem>() {
        @Override
        public int compare(CatalogItem a, CatalogItem b) {
            Date first = a.issueDate;
            Date second = b.issueDate;
            // A missing date sorts after any dated issue, and two missing dates count as equal.
            if (first == null || second == null) {
                return first == null ? (second == null ? 0 : 1) : -1;
            }
            // Reversed arguments give descending dates.
            return second.compareTo(first);
        }
    };
}
