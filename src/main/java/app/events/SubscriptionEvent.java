package app.events;

/**
 * Posted on the event bus when the reader's subscription state becomes known after a sign-in or
 * a purchase: subscribed tells whether the reader now has a subscription.
 */
public final class SubscriptionEvent implements events.SavedAddedEvent {

    public final boolean subscribed;

    public SubscriptionEvent(boolean subscribed) {
        this.subscribed = subscribed;
    }

    @Override
    public boolean equals(Object obj) {
        // Events compare by subscribed alone, so any two with the same value are equal; hashCode
        // agrees, giving 1 for true and 0 for false.
        return obj instanceof SubscriptionEvent && ((SubscriptionEvent) obj).subscribed == subscribed;
    }

    @Override
    public int hashCode() {
        return subscribed ? 1 : 0;
    }

    @Override
    public String toString() {
        return "SubscriptionEvent(subscribed=" + subscribed + ')';
    }
}
