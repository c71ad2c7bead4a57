package collection;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;

import json.JsonUtils;

/**
 * A list of article collections (a publisher channel's, or a reader's), with where it was loaded
 * from and the profile it belongs to (profileId, as the collections picker shows it).
 */
public class CollectionList extends collectiondata.CollectionsData {
    public String location;

    public CollectionList() {
        // Starts empty with totalCount 0.
        super(0, 0);
    }

    public CollectionList(java.util.Collection<? extends Collection> collections) {
        super(0, 0);
        if (collections != null) {
            addAll(collections);
        }
        // totalCount is the number added; null collections give 0.
        totalCount = size();
    }

    /**
     * Reads collections from the service's JSON: {Id, Name, Type, SortOrder, IsDefault} in either
     * casing. With sorted set they are put in their sort order.
     */
    public static CollectionList parse(JsonArray array, boolean sorted) {
        CollectionList list = new CollectionList();
        if (array != null) {
            for (JsonElement element : array) {
                // Elements that are not objects are skipped, so the list can be shorter than the
                // array.
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject object = element.getAsJsonObject();
                Collection collection = new Collection();
                // Missing fields give a null id and name, type and sortOrder 0, and isDefault
                // false.
                collection.id = JsonUtils.optString(object, null, "Id", "id");
                collection.name = JsonUtils.optString(object, null, "Name", "name");
                collection.type = JsonUtils.optInt(object, 0, "Type", "type");
                collection.sortOrder = JsonUtils.optInt(object, 0, "SortOrder", "sortOrder");
                collection.isDefault = JsonUtils.optBoolean(object, false, "IsDefault", "isDefault");
                list.add(collection);
            }
        }
        if (sorted) {
            // Collections.sort is stable, so collections with equal sortOrder keep their array
            // order.
            Collections.sort(list, new Comparator<Collection>() {
                @Override
                public int compare(Collection a, Collection b) {
                    return Integer.compare(a.sortOrder, b.sortOrder);
                }
            });
        }
        // Positions are set after sorting, so they are indexes in the final list: [sortOrder 5,
        // sortOrder 2] sorted gives the second position 0 and the first position 1.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).position = i;
        }
        return list;
    }
}
