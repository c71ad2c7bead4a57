package vc;

import com.evsanor.pressreader.android.core.Service;

import javax.inject.Provider;

/**
 * Gives the logo url of a service; the library builds page image urls on it.
 */
public final class ServiceLogo implements Provider<String> {
    public final Service service;

    public ServiceLogo(Service service) {
        this.service = service;
    }

    /**
     * The service is read on each get, so a later change to its logoUrl shows.
     */
    public static ServiceLogo forService(Service service) {
        return new ServiceLogo(service);
    }

    /**
     * The service's logo url; null for no service or when the service has none.
     */
    @Override
    public String get() {
        return service == null ? null : service.logoUrl;
    }
}
