/*
 * Reads a JSON array of catalog entries into CatalogItem objects and wraps them in a CatalogItems.
 * Each field is looked up through JsonUtils under several key spellings. Elements that are not
 * objects are skipped.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;

/**
 * The titles of one catalog, under the catalog's name.
 */
public final class CatalogItems {
    public final List<CatalogItem> items;
    public String catalogName;

    public CatalogItems(List<CatalogItem> items) {
        // A null list becomes an empty one, so items is never null and size() cannot throw.
        this.items = items != null ? items : new ArrayList<CatalogItem>();
    }

    /**
     * The titles of a catalog answer [{"Cid","Title","ServiceId"...}...]; with skipInvalid, entries
     * without a cid are left out.
     */
    public static CatalogItems fromJson(JsonArray array, boolean skipInvalid) {
        List<CatalogItem> items = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject object = element.getAsJsonObject();
                CatalogItem item = new CatalogItem();
                item.cid = JsonUtils.optString(object, null, "Cid", "cid", "CID");
                // The id falls back to the cid when none of the Id keys is present.
                item.id = JsonUtils.optString(object, item.cid, "Id", "id");
                item.title = JsonUtils.optString(object, null, "Title", "title", "Name", "name");
                // serviceId is assigned only when a value is found, so a missing key leaves the
                // CatalogItem's own default in place.
                Integer serviceId = JsonUtils.optInteger(object, null, "ServiceId", "serviceId");
                if (serviceId != null) {
                    item.serviceId = serviceId;
                }
                // The cid check runs after parsing. Without skipInvalid, an entry with no cid is
                // kept with a null cid. For example, [{"Title":"A"}] yields one item when
                // skipInvalid is false and none when it is true.
                if (skipInvalid && item.cid == null) {
                    continue;
                }
                items.add(item);
            }
        }
        return new CatalogItems(items);
    }

    public int size() {
        return items.size();
    }
}
