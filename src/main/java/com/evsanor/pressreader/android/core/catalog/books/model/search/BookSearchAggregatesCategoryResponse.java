/*
 * Pairs one category's data with the number of search results that fall in it, parsed from one
 * element of the aggregates' categories array.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search;

import com.google.gson.JsonObject;

import json.JsonUtils;

/**
 * How many books of a search are in one category.
 */
public class BookSearchAggregatesCategoryResponse {
    public final BookSearchAggregatesCategoryDataResponse data;
    public final Integer count;

    public BookSearchAggregatesCategoryResponse(BookSearchAggregatesCategoryDataResponse data, Integer count) {
        this.data = data;
        this.count = count;
    }

    /** {"data": {"id": n, "code": "...", "name": "..."}, "count": n} */
    public static BookSearchAggregatesCategoryResponse fromJson(JsonObject object) {
        // A missing Data object is replaced by an empty one. data is then never null, but its id,
        // code and name are all null.
        JsonObject data = JsonUtils.optObject(object, "Data", "data");
        // The count stays null when absent, unlike the language count, which falls back to 0.
        return new BookSearchAggregatesCategoryResponse(
                BookSearchAggregatesCategoryDataResponse.fromJson(data != null ? data : new JsonObject()),
                JsonUtils.optInteger(object, null, "Count", "count"));
    }
}
