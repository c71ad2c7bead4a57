package com.evsanor.pressreader.android.core.catalog.books.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesResponse;

import json.JsonUtils;

/**
 * One page of books from the books service: the books, the paging facts and the token that asks for
 * the next page (null on the last page).
 */
public class BookPagedResult {
    public final List<Book> items;
    public final PagedResultMetadata metadata;
    public final String nextPageToken;
    /**
     * The same token, under the name the hub reads it by.
     */
    public final String nextCursor;

    /**
     * Both public constructors end here, so nextCursor always equals nextPageToken.
     */
    public BookPagedResult(List<Book> items, PagedResultMetadata metadata, String nextPageToken) {
        this.items = items;
        this.metadata = metadata;
        this.nextPageToken = nextPageToken;
        this.nextCursor = nextPageToken;
    }

    /**
     * The Java form of the Kotlin default arguments: bit 1 leaves items null, 2 the metadata and 4
     * the token; the last argument is unused.
     */
    public BookPagedResult(List<Book> items, PagedResultMetadata metadata, String nextPageToken, int defaults, Object marker) {
        // Each set bit replaces the matching argument with null. The marker is unused.
        this((defaults & 1) != 0 ? null : items, (defaults & 2) != 0 ? null : metadata, (defaults & 4) != 0 ? null : nextPageToken);
    }

    /**
     * The books of the page, empty when there are none.
     */
    public List<Book> getBooks() {
        // Callers get a list even when items was left null by the defaults constructor.
        return items != null ? items : Collections.<Book>emptyList();
    }

    public boolean hasNextPage() {
        // Relies on fromJson turning an empty token into null; an empty string here would read as
        // a further page.
        return nextPageToken != null;
    }

    /**
     * The page described by {"Items":[book...], "Metadata":{"Offset","Limit","TotalCount"},
     * "NextPageToken":"..."}.
     */
    public static BookPagedResult fromJson(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            // A missing or non-object body gives an empty last page with no metadata instead of
            // failing.
            return new BookPagedResult(Collections.<Book>emptyList(), null, null);
        }
        JsonObject object = element.getAsJsonObject();
        List<Book> books = new ArrayList<>();
        JsonArray array = JsonUtils.optArray(object, "Items", "items", "Books", "books");
        if (array != null) {
            for (JsonElement item : array) {
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array.
                if (item.isJsonObject()) {
                    books.add(Book.fromJson(item.getAsJsonObject()));
                }
            }
        }
        PagedResultMetadata metadata = null;
        JsonObject meta = JsonUtils.optObject(object, "Metadata", "metadata", "Meta", "meta");
        if (meta != null) {
            metadata = new PagedResultMetadata(JsonUtils.optInteger(meta, null, "Offset", "offset"),
                    JsonUtils.optInteger(meta, null, "Limit", "limit"),
                    JsonUtils.optInteger(meta, null, "TotalCount", "totalCount", "Total", "total"));
            // Aggregates are looked for in the metadata first, then at the top level. Without a
            // metadata object they are not read at all.
            JsonObject aggregates = JsonUtils.optObject(meta, "Aggregates", "aggregates");
            if (aggregates == null) {
                aggregates = JsonUtils.optObject(object, "Aggregates", "aggregates");
            }
            if (aggregates != null) {
                metadata.aggregates = BookSearchAggregatesResponse.fromJson(aggregates);
            }
        }
        String token = JsonUtils.optString(object, null, "NextPageToken", "nextPageToken", "ContinuationToken", "continuationToken");
        // An empty token means there is no next page, so hasNextPage is false.
        if (token != null && token.isEmpty()) {
            token = null;
        }
        return new BookPagedResult(books, metadata, token);
    }
}
