/*
 * Parses a user list that comes either as a bare JSON array or as an object that wraps the array
 * under one of several keys, and turns each item into a SocialInfo.
 */
package app.social;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;

/**
 * A list of users ([...] or {"Items":[...]}), e.g. a user's followers.
 */
public final class UserList {
    public final List<SocialInfo> users = new ArrayList<>();

    public void load(JsonElement element) {
        // The list is cleared first, so each load replaces the earlier one; null input or an
        // object with no matching key leaves it empty.
        users.clear();
        JsonArray array = null;
        if (element != null && element.isJsonArray()) {
            array = element.getAsJsonArray();
        } else if (element != null && element.isJsonObject()) {
            array = JsonUtils.optArray(element.getAsJsonObject(), "Items", "items", "Users", "users");
        }
        if (array != null) {
            for (JsonElement item : array) {
                // An item that is not an object still adds an entry, with all of its fields at
                // their defaults.
                users.add(new SocialInfo(item));
            }
        }
    }

    public int size() {
        return users.size();
    }
}
