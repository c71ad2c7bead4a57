package events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted on the event bus when the service in use changed (another service selected, or its
 * subscription changed); service is the service now in use.
 */
public class ServiceChangeEvent implements SubscriptionChangedEvent {
    /**
     * Implementing SubscriptionChangedEvent also makes this event a SubscriptionsChangedEvent for
     * the publisher's home.
     */
    public final Service service;

    public ServiceChangeEvent(Service service) {
        this.service = service;
    }
}
