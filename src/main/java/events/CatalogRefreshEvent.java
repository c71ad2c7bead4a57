package events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted on the event bus when a service's catalog changed (new issues, a new catalog version),
 * so cached catalog lists are dropped and the screens showing them load again. A null service
 * means every service.
 */
public class CatalogRefreshEvent implements CatalogUpdatedEvent {
    /**
     * A receiver that filters by service must treat null as matching every service.
     */
    public final Service service;

    public CatalogRefreshEvent(Service service) {
        this.service = service;
    }

    /**
     * Refreshes the catalogs of every service.
     */
    public CatalogRefreshEvent() {
        this(null);
    }
}
