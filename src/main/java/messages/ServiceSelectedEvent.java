package messages;

import com.evsanor.pressreader.android.core.Service;

import events.ServiceChangeEvent;

/**
 * Posted when an order picked the service it goes on with (the one whose account a pending store
 * purchase belongs to): the service in use changed.
 */
public class ServiceSelectedEvent extends ServiceChangeEvent {
    /**
     * Adds no data; the service travels in ServiceChangeEvent.
     */
    public ServiceSelectedEvent(Service service) {
        super(service);
    }
}
