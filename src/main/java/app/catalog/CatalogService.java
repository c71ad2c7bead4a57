package app.catalog;

import app.net.ApiClient;
import catalog.browse.CatalogCache;

/**
 * The catalog of publications: asked through the api client, kept in the catalog's cache.
 */
public class CatalogService {
    public final ApiClient client;
    public final CatalogCache cache;

    /**
     * Neither argument is checked; both are kept as given.
     */
    public CatalogService(ApiClient client, CatalogCache cache) {
        this.client = client;
        this.cache = cache;
    }
}
