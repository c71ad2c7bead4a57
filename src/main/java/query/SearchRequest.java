package query;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.core.Resource;
import app.issuesearch.LatestIssuesRepository;
import kotlin.Pair;

/**
 * The issues of one title that a date picker offers: the dates of the issues its details loaded.
 */
public final class SearchRequest {
    public final String cid;
    public final LatestIssuesRepository repository;

    public SearchRequest(String cid, LatestIssuesRepository repository) {
        this.cid = cid;
        this.repository = repository;
    }

    /** The dates of the title's loaded issues on the service, newest first. */
    public List<Date> getIssueDates(Service service) {
        List<Date> dates = new ArrayList<>();
        if (service == null) {
            // No service gives an empty list, not null.
            return dates;
        }
        // Keyed by the service and the title id together.
        Resource<List<CatalogItem>> issues = repository.getCurrentIssues(new Pair<>(service, cid));
        List<CatalogItem> items = issues.getData();
        if (items != null) {
            for (CatalogItem item : items) {
                // Issues without a date are skipped, so there can be fewer dates than issues.
                if (item.issueDate != null) {
                    dates.add(item.issueDate);
                }
            }
        }
        return dates;
    }
}
