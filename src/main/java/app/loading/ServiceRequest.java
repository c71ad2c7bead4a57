package app.loading;

import com.evsanor.pressreader.android.core.Service;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * The first step of an issue load: the service the issues are asked of. Fails when there is none
 * or it has been disabled.
 */
public final class ServiceRequest implements Callable<Service> {
    public final Service service;
    public final int kind;

    public ServiceRequest(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Service call() throws IOException {
        // A null service and a disabled one both fail the load with an IOException, so callers
        // handle them like a network failure.
        if (service == null || !service.isEnabled()) {
            throw new IOException("No service");
        }
        return service;
    }
}
