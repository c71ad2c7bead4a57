/*
 * Base for loaders that read the collection list and save which collections an item belongs to.
 * loadCollections parses the JSON in cachedJson or, when that is null, the repository's list for
 * the service, mapping it through CollectionListParser with this loader and the preselect flag.
 * Subclasses set the four shared fields in their constructors and define how a selection is built,
 * compared with the current state and saved.
 */
package collections.load;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import parsing.CollectionListParser;

import io.reactivex.Completable;
import io.reactivex.Single;

import collections.CollectionsRepository;

import selection.CollectionSelection;

public abstract class CollectionLoader {
    public CollectionsRepository cache;
    public Set<String> cids;
    public JsonElement cachedJson;
    public Service service;

    public abstract CollectionSelection buildResult(List<Collection> list);

    public abstract boolean isUpToDate(Set<Collection> set);

    public abstract Completable fetchCollections(Set<Collection> set);

    public abstract boolean needsFetch();

    public Single<List<Collection>> loadCollections(final boolean preselect) {
        return (cachedJson != null ? Single.just(cachedJson) : this.cache.getCollections(this.service)).map(new CollectionListParser(this, preselect));
    }

    // Lower sort order first, then default collections, then by name ignoring case.
    public static class CollectionComparator implements Comparator<Collection> {

        @Override
        public int compare(Collection collection, Collection collection2) {
            Collection collection3 = collection;
            Collection collection4 = collection2;
            int order = collection3.sortOrder;
            int order2 = collection4.sortOrder;
            // Example: sortOrder 1 sorts before 2; at equal order a default collection comes
            // first, and two of the same kind fall back to names, so "apple" precedes "Banana".
            if (order != order2) {
                return order < order2 ? -1 : 1;
            }
            if (collection3.isDefault == collection4.isDefault) {
                return collection3.name.compareToIgnoreCase(collection4.name);
            }
            return collection3.isDefault ? -1 : 1;
        }
    }
}
