/*
 * Holds one category entry of a book search's aggregates, built by fromJson from an object with
 * Id, Code and Name.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search;

import com.google.gson.JsonObject;

import json.JsonUtils;

/**
 * A book category of a search: its id, code and display name.
 */
public class BookSearchAggregatesCategoryDataResponse {
    public final Integer id;
    public final String code;
    public final String name;

    public BookSearchAggregatesCategoryDataResponse(Integer id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    public static BookSearchAggregatesCategoryDataResponse fromJson(JsonObject object) {
        // The code is read first so that it can serve as the default name: {"Code":"x"} with no
        // name gives name "x".
        String code = JsonUtils.optString(object, null, "Code", "code");
        return new BookSearchAggregatesCategoryDataResponse(JsonUtils.optInteger(object, null, "Id", "id"),
                code, JsonUtils.optString(object, code, "Name", "name"));
    }
}
