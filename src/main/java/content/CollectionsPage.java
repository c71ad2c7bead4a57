package content;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import collection.CollectionList;
import json.JsonUtils;

/**
 * A page of a publisher's collections: its title and description, and the collections it lists.
 */
public class CollectionsPage {
    public String id;
    public String title;
    public String description;
    public CollectionList collections = new CollectionList();

    /** Reads the page's own fields: {Id, Title, Description} in either casing. */
    public void parse(JsonElement element) {
        // Null or non-object input leaves every field as it was.
        if (element == null || !element.isJsonObject()) {
            return;
        }
        JsonObject object = element.getAsJsonObject();
        // collections is not read here; only these three text fields change.
        id = JsonUtils.optString(object, null, "Id", "id");
        title = JsonUtils.optString(object, null, "Title", "title");
        description = JsonUtils.optString(object, null, "Description", "description");
    }
}
