package app.search;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import api.PublicationRequests;
import app.paging.PageSizeProvider;
import filters.ViewSource;
import io.reactivex.Single;

/**
 * Searches the service's catalog of titles by text, a page at a time.
 */
public class SearchRepository {

    /** The order of the found titles. */
    public enum SortOrder {
        /**
         * Relevance is the service's sort by rate.
         */
        Relevance(NewspaperFilter.SortType.Rate),
        Title(NewspaperFilter.SortType.Title),
        Date(NewspaperFilter.SortType.Date);

        public final NewspaperFilter.SortType sortType;

        SortOrder(NewspaperFilter.SortType sortType) {
            this.sortType = sortType;
        }
    }

    public final PageSizeProvider pageSizeProvider;
    /** The text of the latest search. */
    public String query;

    public SearchRepository(PageSizeProvider pageSizeProvider) {
        this.pageSizeProvider = pageSizeProvider;
    }

    /** The filter a search for the text runs with. */
    public NewspaperFilter filterFor(Service service, String text, int offset, SortOrder sort) {
        NewspaperFilter filter = ViewSource.newFilter();
        filter.setService(service);
        filter.searchText = text;
        // A null sort means Relevance.
        filter.setSortType((sort == null ? SortOrder.Relevance : sort).sortType);
        filter.offset = offset;
        // The page size is read on each call, so a change in the provider applies from the next
        // page on.
        filter.limit = pageSizeProvider.getPageSize();
        return filter;
    }

    /**
     * One page of the titles whose name matches the text, from the offset on; runs on the
     * subscriber's scheduler.
     */
    public Single<List<CatalogItem>> search(Service service, String text, int offset, SortOrder sort) {
        // Set when the request is built, not when it succeeds, so this holds the latest text asked
        // for even if that search fails.
        this.query = text;
        return PublicationRequests.publications(service, filterFor(service, text, offset, sort));
    }
}
