package pagesets;

import com.google.gson.JsonObject;

import json.JsonUtils;

/**
 * A collection something is saved in, by its id and name.
 */
public class CollectionItem {
    public final String id;
    public String name;

    public CollectionItem(JsonObject json) {
        // Either key spelling is read; a missing id or name stays null.
        id = JsonUtils.optString(json, null, "id", "Id");
        name = JsonUtils.optString(json, null, "name", "Name");
    }
}
