package app.core;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import session.SessionHolder;

/**
 * The services the user has linked, as most screens look them up: by name or id, all of them, or
 * the one in use. It reads the ServiceRepository and the session; it keeps nothing itself.
 */
public final class SubscriptionStore {
    public final ServiceRepository repository;
    public final SessionHolder session;

    /**
     * The linked services by name: the repository's own map.
     */
    public final java.util.Map<String, Service> services;

    public SubscriptionStore(ServiceRepository repository, SessionHolder session) {
        this.repository = repository;
        this.session = session;
        this.services = repository.services;
    }

    /**
     * The service with this name, or null.
     */
    public Service findService(String name) {
        // A null name is answered without asking the repository.
        return name == null ? null : repository.findByKey(name);
    }

    /**
     * The service with this id, or null.
     */
    public Service findService(long id) {
        return repository.findById(id);
    }

    /** The active service (see getActiveService), as the catalog's filters ask for it. */
    public Service getService() {
        return getActiveService();
    }

    public Service getService(long id) {
        return findService(id);
    }

    public List<Service> getServices() {
        return repository.getAll();
    }

    public boolean hasServices() {
        // Reads the repository's map directly, not the list from getAll.
        return !repository.services.isEmpty();
    }

    /**
     * The service the session is signed in to; without one, the repository's primary service.
     */
    public Service getActiveService() {
        // Works without a session as well; the primary service is used then.
        Service active = session == null ? null : session.activeService;
        return active != null ? active : repository.getPrimary();
    }

    /**
     * The service whose My Library the reader sees: the active one (see getActiveService).
     */
    public Service getMyLibrary() {
        return getActiveService();
    }

    /**
     * The service in use (see getActiveService).
     */
    public Service getCurrentService() {
        return getActiveService();
    }

    /**
     * The app's main service: the repository's primary one, else its default one.
     */
    public Service getMainService() {
        // Unlike getActiveService, this ignores the session.
        Service primary = repository.getPrimary();
        return primary != null ? primary : repository.getDefault();
    }

    /**
     * The account of the service in use as the service knows it: its account number, else its
     * user name; null when no service is in use.
     */
    public String getAccountId() {
        Service service = getActiveService();
        if (service == null) {
            return null;
        }
        // An account number of 0 or less counts as unset. For example, 4821 gives "4821", while 0
        // gives the user name, which may itself be null.
        return service.accountNumber > 0 ? String.valueOf(service.accountNumber) : service.userName;
    }

    /**
     * Forgets the subscriptions and the cached user states read so far, so the next look at them
     * asks the services again; the state each service object carries stays until then.
     */
    public void refresh() {
        for (Service service : repository.getAll()) {
            // Every service's cached user state is removed. When there is no subscriptions cache,
            // only those states are dropped.
            if (repository.subscriptionsCache != null) {
                repository.subscriptionsCache.invalidate(service);
            }
            accounts.ServiceStates.remove(service);
        }
    }

    /**
     * The service with this name, or null.
     */
    public Service getService(String name) {
        return findService(name);
    }

    /**
     * The service that the last sign-in signed in to (or created), or null.
     */
    public Service createdService() {
        return app.login.SignedInServices.getCreated();
    }
}
