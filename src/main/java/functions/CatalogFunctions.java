/*
 * Holds a shared reactive step that turns a loaded list of collections into a CollectionList.
 */
package functions;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.List;

import collection.CollectionList;
import io.reactivex.functions.Function;

/**
 * Steps of the catalog's collection loads.
 */
public final class CatalogFunctions {

    /** Collections as a collection list. */
    public static final Function<List<Collection>, CollectionList> TO_CATALOG_LIST = new Function<List<Collection>, CollectionList>() {
        @Override
        public CollectionList apply(List<Collection> collections) {
            // A list that already is a CollectionList comes back as the same object; any other
            // list is handed to a new CollectionList.
            return collections instanceof CollectionList ? (CollectionList) collections : new CollectionList(collections);
        }
    };

    private CatalogFunctions() {
    }
}
