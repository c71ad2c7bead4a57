package app.items;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;

import api.PublicationRequests;

/**
 * An item of a reader's account as the service lists it: its id, kind, title, the cid of the title
 * it belongs to and its date.
 */
public class Item {
    public final String id;
    public final String type;
    public final String title;
    public final String cid;
    public final Date date;

    public Item(String id, String type, String title, String cid, Date date) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.cid = cid;
        this.date = date;
    }

    /** Reads items from the service's JSON: {id, type, title, cid, date}. */
    public static final class Parser {
        private Parser() {
        }

        public static Item parse(JsonElement element) {
            if (element == null || !element.isJsonObject()) {
                return new Item(null, null, null, null, null);
            }
            JsonObject object = element.getAsJsonObject();
            return new Item(string(object, "id"), string(object, "type"), string(object, "title"), string(object, "cid"),
                    PublicationRequests.parseDate(string(object, "date")));
        }

        private static String string(JsonObject object, String name) {
            JsonElement value = object.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }

    @Override
    public String toString() {
        return "Item(id=" + id + ", type=" + type + ", title=" + title + ")";
    }
}
