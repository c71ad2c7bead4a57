/*
 * Filters the catalog items loaded into the DataRepository against a NewspaperFilter. An exact cid
 * takes one map lookup; otherwise query walks every item, testing service, cid substring and
 * case-insensitive title in turn.
 */
package app.database;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.SingleEmitter;

/**
 * Looks up the catalog items the app has loaded by a filter: a cid (exact, or contained in the
 * item's cid), a service and a title text. A query stops early when its subscriber is gone.
 */
public class CatalogDatabase {
    public final DataRepository repository;

    public CatalogDatabase(DataRepository repository) {
        this.repository = repository;
    }

    /**
     * An exact cid returns at most one item without checking the emitter; a null emitter lets the
     * scan run to the end.
     */
    public List<CatalogItem> query(NewspaperFilter filter, SingleEmitter emitter) {
        ArrayList<CatalogItem> result = new ArrayList<>();
        if (filter.exactMatch && filter.cid != null) {
            CatalogItem item = repository.findCatalogItem(filter.cid);
            if (item != null && matchesService(filter, item)) {
                result.add(item);
            }
            return result;
        }
        for (CatalogItem item : repository.items.values()) {
            // Once the emitter is disposed, the items matched so far are returned.
            if (emitter != null && emitter.isDisposed()) {
                break;
            }
            if (matches(filter, item)) {
                result.add(item);
            }
        }
        return result;
    }

    private static boolean matches(NewspaperFilter filter, CatalogItem item) {
        if (!matchesService(filter, item)) {
            return false;
        }
        // Substring test: filter cid "ab" keeps item cid "xab1"; items without a cid are dropped.
        if (filter.cid != null && (item.cid == null || !item.cid.contains(filter.cid))) {
            return false;
        }
        String text = filter.searchText;
        // Null or empty text accepts any title.
        if (text != null && !text.isEmpty()) {
            String title = item.title == null ? "" : item.title.toLowerCase();
            return title.contains(text.toLowerCase());
        }
        return true;
    }

    private static boolean matchesService(NewspaperFilter filter, CatalogItem item) {
        // A filter service id of 0 accepts every service.
        return filter.serviceId == 0 || filter.serviceId == item.serviceId;
    }
}
