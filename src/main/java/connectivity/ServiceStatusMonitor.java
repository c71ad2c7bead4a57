package connectivity;

import app.core.ServiceRepository;

/**
 * Watches the state of the services the repository holds.
 */
public final class ServiceStatusMonitor {
    public final ServiceRepository serviceRepository;

    public ServiceStatusMonitor(ServiceRepository serviceRepository) {
        this.serviceRepository = serviceRepository;
    }
}
