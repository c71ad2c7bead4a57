/*
 * Turns either answer shape into a list of unique suggestions. The answer may be a bare array or
 * an object holding one. Each object item becomes a SearchSuggestion. An item equal to one already
 * kept is dropped, and the first occurrence keeps its place.
 */
package cd;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;
import json.JsonUtils;
import l9.InterestsLoader;
import search.SearchSuggestion;

/**
 * Reads the interests of a personalization answer ([...] or {"Items"|"Tags":[...]}): kind 0 for a
 * search, kind 1 for the recommendations.
 */
public final class InterestsResponseMapper implements Function<JsonElement, List<SearchSuggestion>> {
    public final InterestsLoader loader;
    public final int kind;

    public InterestsResponseMapper(InterestsLoader loader, int kind) {
        this.loader = loader;
        this.kind = kind;
    }

    @Override
    public List<SearchSuggestion> apply(JsonElement element) {
        List<SearchSuggestion> result = new ArrayList<>();
        JsonArray array = null;
        // A bare array is used as is, whatever the kind.
        if (element != null && element.isJsonArray()) {
            array = element.getAsJsonArray();
        } else if (element != null && element.isJsonObject()) {
            // Only kind 1 also tries the Recommended keys. Any other kind reads like kind 0.
            array = kind == 1
                    ? JsonUtils.optArray(element.getAsJsonObject(), "Recommended", "recommended", "Items", "items", "Tags", "tags")
                    : JsonUtils.optArray(element.getAsJsonObject(), "Items", "items", "Tags", "tags");
        }
        // A null answer, a primitive answer, or an object with none of the keys gives an empty
        // list.
        if (array != null) {
            for (JsonElement item : array) {
                if (item.isJsonObject()) {
                    SearchSuggestion suggestion = SearchSuggestion.fromJson(item.getAsJsonObject());
                    // The check uses SearchSuggestion's equals, and each new item is compared
                    // against every item kept so far.
                    if (!result.contains(suggestion)) {
                        result.add(suggestion);
                    }
                }
            }
        }
        return result;
    }
}
