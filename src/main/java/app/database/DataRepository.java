package app.database;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.Region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import api.PublicationRequests;
import app.di.AppServices;
import app.handlers.AppLog;
import io.reactivex.Single;
import model.ArticleCategory;
import model.Country;

/**
 * The catalog items the app has loaded, by cid, for lookups from anywhere in the app. Loading
 * code puts the items of each catalog it reads; an item put again replaces the earlier one.
 */
public class DataRepository extends data.LocalDatabase {
    /**
     * The map takes no null key or value, which is why put skips items without a cid.
     */
    public final ConcurrentHashMap<String, CatalogItem> items = new ConcurrentHashMap<>();
    /** The categories and countries of each service's catalog, by service id, once loaded. */
    public final ConcurrentHashMap<Long, List<ArticleCategory>> categories = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Long, List<Country>> countries = new ConcurrentHashMap<>();

    public void put(CatalogItem item) {
        if (item != null && item.cid != null) {
            items.put(item.cid, item);
        }
    }

    public void putAll(Collection<? extends CatalogItem> catalogItems) {
        // A null collection throws NullPointerException.
        for (CatalogItem item : catalogItems) {
            put(item);
        }
    }

    /**
     * The catalog item with this cid, or null when none was loaded.
     */
    @Override
    public CatalogItem findCatalogItem(String cid) {
        // This check is needed because ConcurrentHashMap.get(null) throws.
        return cid == null ? null : items.get(cid);
    }

    /**
     * The loaded items of one service.
     */
    public List<CatalogItem> findByService(long serviceId) {
        List<CatalogItem> result = new ArrayList<>();
        // Iteration does not throw while others put or remove, but items changed meanwhile may or
        // may not be seen.
        for (CatalogItem item : items.values()) {
            if (item.serviceId == serviceId) {
                result.add(item);
            }
        }
        return result;
    }

    /** How many titles of the filter's service are loaded. */
    public int countTitles(NewspaperFilter filter) {
        Service service = serviceOf(filter);
        // No service gives 0.
        return service == null ? 0 : findByService(service.getId()).size();
    }

    /**
     * Drops the items of a service, for example when it is removed.
     */
    public void removeService(long serviceId) {
        for (CatalogItem item : findByService(serviceId)) {
            // Removes an item only while its cid still maps to that same item, so an item put
            // again meanwhile stays.
            items.remove(item.cid, item);
        }
    }

    /** The loaded catalog item of the issue's title, or null. */
    public CatalogItem findIssue(model.IssueKey key) {
        return key == null ? null : findCatalogItem(key.getCid());
    }

    /** The service a filter asks: the one it names, else the service in use. */
    public static Service serviceOf(NewspaperFilter filter) {
        Service service = filter == null ? null : filter.getService();
        // Before AppServices is set up there is no service in use, and null is returned.
        if (service == null && AppServices.getInstance() != null) {
            service = AppServices.getInstance().getSubscriptionStore().getActiveService();
        }
        return service;
    }

    /**
     * The categories of the catalog of the filter's service, in catalog order; the top-level ones
     * only when rootsOnly. They are loaded once per service (again when reload is set); blocks.
     * Empty when there is no service or the catalog cannot be read.
     */
    public List<ArticleCategory> getCategories(NewspaperFilter filter, boolean reload, boolean rootsOnly) {
        Service service = serviceOf(filter);
        if (service == null) {
            return new ArrayList<>();
        }
        List<ArticleCategory> all = categories.get(service.getId());
        // Two callers that miss at the same time both load, and the later put wins.
        if (all == null || reload) {
            try {
                all = PublicationRequests.loadCategories(service);
                categories.put(service.getId(), all);
            } catch (Exception e) {
                AppLog.warning("DataRepository", e);
                // On a failed reload the earlier list is returned and stays cached; a failed first
                // load gives an empty list.
                return all != null ? new ArrayList<>(all) : new ArrayList<ArticleCategory>();
            }
        }
        // A new list, so callers can change it without touching the cache.
        List<ArticleCategory> result = new ArrayList<>();
        for (ArticleCategory category : all) {
            // Categories without a parent are the top-level ones.
            if (!rootsOnly || category.parent == null) {
                result.add(category);
            }
        }
        return result;
    }

    /**
     * The countries of the catalog of the filter's service, which the hub offers as its featured
     * categories; loaded once per service, blocks. Empty when they cannot be read.
     */
    public List<Country> getFeaturedCategories(NewspaperFilter filter) {
        Service service = serviceOf(filter);
        if (service == null) {
            return new ArrayList<>();
        }
        List<Country> result = countries.get(service.getId());
        if (result == null) {
            try {
                result = PublicationRequests.loadCountries(service);
                countries.put(service.getId(), result);
            } catch (Exception e) {
                AppLog.warning("DataRepository", e);
                // A failure is not cached, so the next call tries again.
                return new ArrayList<>();
            }
        }
        // A copy, so callers cannot change the cache.
        return new ArrayList<>(result);
    }

    /** The regions the hub lists after the countries: the service's catalog names none. */
    public List<Region> getOtherCategories(NewspaperFilter filter) {
        // Always a new empty list.
        return new ArrayList<>();
    }

    /** The titles that match the filter, from the server (see PublicationRequests.publications). */
    public Single<List<CatalogItem>> loadNewspapers(NewspaperFilter filter) {
        return PublicationRequests.publications(serviceOf(filter), filter);
    }

    /** The issues that match the filter (its search term, titles or dates), newest first as the server sends them. */
    public Single<List<CatalogItem>> getIssues(NewspaperFilter filter) {
        // This is the same request as loadNewspapers and search; the filter alone decides what
        // comes back.
        return PublicationRequests.publications(serviceOf(filter), filter);
    }

    /** The titles that match the filter's query. */
    public Single<List<CatalogItem>> search(NewspaperFilter filter) {
        return PublicationRequests.publications(serviceOf(filter), filter);
    }
}
