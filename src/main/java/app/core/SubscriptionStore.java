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

    public SubscriptionStore(ServiceRepository repository, SessionHolder session) {
        this.repository = repository;
        this.session = session;
    }

    /**
     * The service with this name, or null.
     */
    public Service findService(String name) {
        return name == null ? null : repository.findByKey(name);
    }

    /**
     * The service with this id, or null.
     */
    public Service findService(long id) {
        return repository.findById(id);
    }

    public Service getService(long id) {
        return findService(id);
    }

    public List<Service> getServices() {
        return repository.getAll();
    }

    public boolean hasServices() {
        return !repository.services.isEmpty();
    }

    /**
     * The service the session is signed in to; without one, the repository's primary service.
     */
    public Service getActiveService() {
        Service active = session == null ? null : session.activeService;
        return active != null ? active : repository.getPrimary();
    }

    /**
     * The service whose My Library the reader sees: the active one (see getActiveService).
     */
    public Service getMyLibrary() {
        return getActiveService();
    }
}
