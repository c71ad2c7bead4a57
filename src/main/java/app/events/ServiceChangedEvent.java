package app.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted when the service in use changed, so searches run again against the new one.
 */
public final class ServiceChangedEvent {
    /**
     * The service now in use, the one searches run against.
     */
    public final Service service;

    public ServiceChangedEvent(Service service) {
        this.service = service;
    }
}
