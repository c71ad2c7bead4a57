package yb;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted on the event bus when a service is added to the user's services.
 */
public final class ServiceAddedEvent {
    /**
     * The service as it was passed to the constructor.
     */
    public final Service service;

    public ServiceAddedEvent(Service service) {
        this.service = service;
    }
}
