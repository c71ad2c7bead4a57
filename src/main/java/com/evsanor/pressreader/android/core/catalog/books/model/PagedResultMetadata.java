package com.evsanor.pressreader.android.core.catalog.books.model;

import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesResponse;

/**
 * Paging facts sent with one page of book results: where the page starts, how many items it asks
 * for and how many there are in all. Each value is null when the server left it out.
 */
public class PagedResultMetadata {
    public Integer offset;
    public Integer limit;
    public Integer totalCount;
    /** Counts of the results by language and category, for the search filters; null when not sent. */
    public BookSearchAggregatesResponse aggregates;

    public PagedResultMetadata() {
    }

    public PagedResultMetadata(Integer offset, Integer limit, Integer totalCount) {
        this.offset = offset;
        this.limit = limit;
        this.totalCount = totalCount;
    }

    /**
     * True when the server reports items beyond this page; false when any value is missing.
     */
    public boolean hasMore() {
        // Example: offset 40, limit 20 and total 75 give 60 < 75, so there are more. With a total
        // of 60 there are none.
        return offset != null && limit != null && totalCount != null && offset + limit < totalCount;
    }
}
