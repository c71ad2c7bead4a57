/*
 * Parses the per-language and per-category result counts of a book search.
 * BookPagedResult.fromJson passes in the aggregates object it finds in the page metadata or at the
 * page's top level. The two lists are built independently, each element delegated to its own
 * response type.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;

/**
 * The counts a book search sends with its results: books per language and per category. Each list
 * is null when the server left it out.
 */
public class BookSearchAggregatesResponse {
    public final List<BookSearchAggregatesLanguageResponse> languages;
    public final List<BookSearchAggregatesCategoryResponse> categories;

    public BookSearchAggregatesResponse(List<BookSearchAggregatesLanguageResponse> languages,
                                        List<BookSearchAggregatesCategoryResponse> categories) {
        this.languages = languages;
        this.categories = categories;
    }

    /** {"languages": [...], "categories": [...]} */
    public static BookSearchAggregatesResponse fromJson(JsonObject object) {
        // Stays null when the key is absent, so callers can tell a missing list from an empty one:
        // "languages": [] yields an empty list.
        List<BookSearchAggregatesLanguageResponse> languages = null;
        JsonArray languageArray = JsonUtils.optArray(object, "Languages", "languages");
        if (languageArray != null) {
            languages = new ArrayList<>();
            for (JsonElement element : languageArray) {
                // Elements that are not objects are skipped without error, so the list can be
                // shorter than the JSON array: [1, {...}] gives one entry.
                if (element.isJsonObject()) {
                    languages.add(BookSearchAggregatesLanguageResponse.fromJson(element.getAsJsonObject()));
                }
            }
        }
        // Same rule as the languages: null when absent, empty for an empty array.
        List<BookSearchAggregatesCategoryResponse> categories = null;
        JsonArray categoryArray = JsonUtils.optArray(object, "Categories", "categories");
        if (categoryArray != null) {
            categories = new ArrayList<>();
            for (JsonElement element : categoryArray) {
                // Non-object elements are dropped here too.
                if (element.isJsonObject()) {
                    categories.add(BookSearchAggregatesCategoryResponse.fromJson(element.getAsJsonObject()));
                }
            }
        }
        // Either list may be null on its own, so readers must check each one separately.
        return new BookSearchAggregatesResponse(languages, categories);
    }
}
