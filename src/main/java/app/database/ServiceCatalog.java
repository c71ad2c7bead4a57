package app.database;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.di.AppServices;

/**
 * Catalog lookups of the ordering code: a title by its cid, alone or within a service, and the
 * services by id.
 */
public abstract class ServiceCatalog {
    public final ServiceStore serviceStore = new ServiceStore();

    /**
     * The loaded catalog item with this cid, or null.
     */
    public abstract CatalogItem findCatalogItem(String cid);

    public CatalogItem findById(String cid) {
        return findCatalogItem(cid);
    }

    /**
     * The item with this cid when it belongs to the service (or to no particular service); null
     * when the cid is unknown or listed under another service.
     */
    public CatalogItem find(Service service, String cid) {
        CatalogItem item = findCatalogItem(cid);
        // With no service to check against, the lookup's result stands as it is, null included.
        if (item == null || service == null) {
            return item;
        }
        // A serviceId of 0 marks an item of no particular service. A matching service name counts
        // even when the ids differ.
        if (item.serviceId == 0L || item.serviceId == service.id
                || (item.serviceName != null && item.serviceName.equals(service.name))) {
            return item;
        }
        return null;
    }

    /**
     * The title with this cid as the service lists it (any service when service is null).
     */
    public CatalogItem getNewspaper(Service service, String cid) {
        // A null service means any service, so no check is made against one.
        return service == null ? findById(cid) : find(service, cid);
    }

    public CatalogItem getNewspaperById(String cid) {
        return findById(cid);
    }

    /**
     * The services of the app by id, read from the service repository.
     */
    public static class ServiceStore {
        public Service findById(long id) {
            // The container is looked up on every call, not held here.
            return AppServices.getInstance().getServiceRepository().findById(id);
        }
    }
}
