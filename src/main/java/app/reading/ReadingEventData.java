package app.reading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Something that happened while reading that the screens report on: its type, the article and
 * issue it concerns and its other values, as the service sends them in JSON.
 */
public class ReadingEventData {
    public final JsonObject json;
    public final String type;
    public final String articleId;
    public final String issueId;

    public ReadingEventData(JsonObject json) {
        this.json = json;
        // Each key is tried capitalized first, then camel-cased. A missing value or a JSON null
        // gives null.
        this.type = optString(json, "Type", "type");
        this.articleId = optString(json, "ArticleId", "articleId");
        this.issueId = optString(json, "IssueId", "issueId");
    }

    /** The value of name, or null. */
    public String get(String name) {
        JsonElement value = json.get(name);
        // An object or array value can make getAsString throw.
        return value != null && !value.isJsonNull() ? value.getAsString() : null;
    }

    private static String optString(JsonObject json, String name, String altName) {
        // When name is present, even as JSON null, altName is not read and the result is null.
        JsonElement value = json.has(name) ? json.get(name) : json.get(altName);
        return value != null && !value.isJsonNull() ? value.getAsString() : null;
    }
}
