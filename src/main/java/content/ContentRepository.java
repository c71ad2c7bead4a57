package content;

import app.core.ServiceRepository;

/**
 * The content of the services the repository holds.
 */
public final class ContentRepository {
    /**
     * Set once in the constructor and never changed.
     */
    public final ServiceRepository serviceRepository;

    public ContentRepository(ServiceRepository serviceRepository) {
        this.serviceRepository = serviceRepository;
    }
}
