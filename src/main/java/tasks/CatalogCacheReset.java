package tasks;

import catalog.browse.CatalogCache;
import events.CatalogRefreshEvent;
import io.reactivex.functions.Consumer;

/**
 * Empties the catalog cache when the catalog changed.
 */
public final class CatalogCacheReset implements Consumer<Object> {
    public final CatalogCache cache;

    public CatalogCacheReset(CatalogCache cache) {
        this.cache = cache;
    }

    @Override
    public void accept(Object event) {
        // Other events are ignored.
        if (!(event instanceof CatalogRefreshEvent)) {
            return;
        }
        // All three caches are emptied together, so none keeps entries from the old catalog.
        cache.columnCache.evictAll();
        cache.publicationCache.evictAll();
        cache.issueCache.evictAll();
    }
}
