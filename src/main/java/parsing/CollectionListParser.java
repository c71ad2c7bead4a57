/*
 * Parses the answer's array into collections, sorts them with CollectionComparator and, when
 * preselect is set and the loader has ids, moves those collections to the front. Each collection's
 * position is then set to its final index.
 */
package parsing;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.List;

import api.PublicationRequests;
import collection.CollectionList;
import collections.load.CollectionLoader;
import io.reactivex.functions.Function;

/**
 * Reads the collections a loader offers from the service's JSON, in the loader's order; with
 * preselect, those the saved item is in come first.
 */
public final class CollectionListParser implements Function<JsonElement, List<Collection>> {
    public final CollectionLoader loader;
    public final boolean preselect;

    public CollectionListParser(CollectionLoader loader, boolean preselect) {
        this.loader = loader;
        this.preselect = preselect;
    }

    @Override
    public List<Collection> apply(JsonElement json) {
        List<Collection> list = CollectionList.parse(PublicationRequests.array(json), false);
        Collections.sort(list, new CollectionLoader.CollectionComparator());
        if (preselect && loader.cids != null) {
            List<Collection> chosen = new java.util.ArrayList<>();
            for (Collection collection : list) {
                if (loader.cids.contains(collection.id)) {
                    chosen.add(collection);
                }
            }
            // The chosen collections keep their sorted order at the front, e.g. sorted [A, B, C]
            // with cids {C, A} becomes [A, C, B].
            list.removeAll(chosen);
            list.addAll(0, chosen);
        }
        // Numbering comes after the move so positions follow the final order; in the example C
        // gets position 1.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).position = i;
        }
        return list;
    }
}
