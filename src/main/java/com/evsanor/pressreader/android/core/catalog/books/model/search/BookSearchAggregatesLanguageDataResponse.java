package com.evsanor.pressreader.android.core.catalog.books.model.search;

import com.google.gson.JsonObject;

import json.JsonUtils;

/**
 * A language that books of a search are written in: its code and display name.
 */
public class BookSearchAggregatesLanguageDataResponse {
    public final String code;
    public final String name;

    public BookSearchAggregatesLanguageDataResponse(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public static BookSearchAggregatesLanguageDataResponse fromJson(JsonObject object) {
        String code = JsonUtils.optString(object, null, "Code", "code");
        // A missing name falls back to the code, so a language with a code always has something to
        // show.
        return new BookSearchAggregatesLanguageDataResponse(code, JsonUtils.optString(object, code, "Name", "name"));
    }
}
