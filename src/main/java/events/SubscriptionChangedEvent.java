package events;

/**
 * An event after which the screens that list the reader's titles load them again: the service in use or its subscription changed
 * (ServiceChangeEvent). The screens listen for this type; the event classes that stand for it implement it.
 */
public interface SubscriptionChangedEvent extends SubscriptionsChangedEvent {
}
