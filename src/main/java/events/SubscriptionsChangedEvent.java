package events;

/**
 * The same as SubscriptionChangedEvent (the service in use or its subscription changed), under the
 * name the publisher's home listens for.
 */
public interface SubscriptionsChangedEvent {
}
