package app.catalogsync;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.catalog.CatalogQuery;
import app.di.AppServices;

/**
 * Keeps catalog queries per service and answers them from the catalog the app has loaded for
 * the service; a query answered before is brought up to date from its last update.
 */
public final class CatalogSync {
    /**
     * Shared by all callers for the life of the process, keyed by service name and the query's
     * key.
     */
    private static final ConcurrentHashMap<String, CatalogQuery> cache = new ConcurrentHashMap<>();

    private CatalogSync() {
    }

    private static String key(Service service, CatalogQuery query) {
        // Queries made without a service share one slot per query key, with no service name in it.
        return (service == null ? "" : service.name) + "|" + query.key();
    }

    /**
     * The query as answered before for the service, or null.
     */
    public static Object getCached(CatalogQuery query, Service service) {
        // The stored query, whose lastUpdated tells when it was last answered.
        return cache.get(key(service, query));
    }

    public static List<CatalogItem> load(Service service, CatalogQuery query) {
        return loadSince(service, query, null);
    }

    /**
     * The service's titles; since is the last update of the kept answer (null for none).
     */
    public static List<CatalogItem> loadSince(Service service, CatalogQuery query, Date since) {
        // Without a service, every title in the data repository; with one, only that service's
        // titles.
        List<CatalogItem> items = service == null
                ? new ArrayList<>(AppServices.getInstance().getDataRepository().items.values())
                : AppServices.getInstance().getDataRepository().findByService(service.id);
        // The caller's query object is stamped and stored, so a later load with an equal key
        // replaces it in the cache.
        query.lastUpdated = new Date();
        cache.put(key(service, query), query);
        return items;
    }
}
