package search;

import com.google.gson.JsonObject;

import java.io.Serializable;

import json.JsonUtils;

/**
 * An interest (a tag of the personalization service) that the user can pick or search by: its id,
 * the title shown and the query a search for it runs. Two suggestions are the same interest when
 * their ids are equal.
 */
public class SearchSuggestion implements Serializable {
    public final int id;
    public final String title;
    public final String query;

    public SearchSuggestion(int id, String title, String query) {
        this.id = id;
        this.title = title;
        this.query = query;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getQuery() {
        return query;
    }

    /**
     * The interest of {"Id","Name"|"Title","Query"}; without a query the title is searched.
     */
    public static SearchSuggestion fromJson(JsonObject object) {
        // The keys are tried in the order listed. A missing id gives 0, so two suggestions without
        // ids are equal.
        int id = JsonUtils.optInt(object, 0, "Id", "id", "TagId", "tagId");
        String title = JsonUtils.optString(object, "", "Title", "title", "Name", "name", "DisplayName", "displayName");
        // The title is the default, so without a query the title is searched.
        String query = JsonUtils.optString(object, title, "Query", "query");
        return new SearchSuggestion(id, title, query);
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts: suggestions with the same id but different titles or queries are the
        // same interest.
        return this == o || (o instanceof SearchSuggestion && ((SearchSuggestion) o).id == id);
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares ids only.
        return id;
    }

    @Override
    public String toString() {
        return "SearchSuggestion(" + id + ", " + title + ")";
    }
}
