/*
 * Pairs one language's data with the number of search results written in it, parsed from one
 * element of the aggregates' languages array.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search;

import com.google.gson.JsonObject;

import json.JsonUtils;

/**
 * How many books of a search are in one language.
 */
public class BookSearchAggregatesLanguageResponse {
    public final BookSearchAggregatesLanguageDataResponse data;
    public final int count;

    public BookSearchAggregatesLanguageResponse(BookSearchAggregatesLanguageDataResponse data, int count) {
        this.data = data;
        this.count = count;
    }

    /** {"data": {"code": "...", "name": "..."}, "count": n} */
    public static BookSearchAggregatesLanguageResponse fromJson(JsonObject object) {
        // A missing Data object becomes an empty one, so data is never null while its code and
        // name are null.
        JsonObject data = JsonUtils.optObject(object, "Data", "data");
        // optInt with default 0 makes a missing count read as 0 rather than null.
        return new BookSearchAggregatesLanguageResponse(
                BookSearchAggregatesLanguageDataResponse.fromJson(data != null ? data : new JsonObject()),
                JsonUtils.optInt(object, 0, "Count", "count"));
    }
}
