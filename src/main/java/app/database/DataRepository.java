package app.database;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The catalog items the app has loaded, by cid, for lookups from anywhere in the app. Loading
 * code puts the items of each catalog it reads; an item put again replaces the earlier one.
 */
public class DataRepository {
    public final ConcurrentHashMap<String, CatalogItem> items = new ConcurrentHashMap<>();

    public void put(CatalogItem item) {
        if (item != null && item.cid != null) {
            items.put(item.cid, item);
        }
    }

    public void putAll(Collection<? extends CatalogItem> catalogItems) {
        for (CatalogItem item : catalogItems) {
            put(item);
        }
    }

    /**
     * The catalog item with this cid, or null when none was loaded.
     */
    public CatalogItem findCatalogItem(String cid) {
        return cid == null ? null : items.get(cid);
    }

    /**
     * The loaded items of one service.
     */
    public List<CatalogItem> findByService(long serviceId) {
        List<CatalogItem> result = new ArrayList<>();
        for (CatalogItem item : items.values()) {
            if (item.serviceId == serviceId) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Drops the items of a service, for example when it is removed.
     */
    public void removeService(long serviceId) {
        for (CatalogItem item : findByService(serviceId)) {
            items.remove(item.cid, item);
        }
    }
}
