package subscriptions;

import com.evsanor.pressreader.android.core.Service;

import app.core.SubscriptionStore;

/**
 * The subscriptions of the user's services as a purchase changes them: after a purchase the
 * service's subscriptions and user state are read again.
 */
public class SubscriptionManager {
    public final SubscriptionStore store;

    public SubscriptionManager(SubscriptionStore store) {
        this.store = store;
    }

    /** The service in use. */
    public Service getCurrentService() {
        // Asked of the store on each call; nothing is kept here.
        return store.getCurrentService();
    }

    /** Forgets what was read of the subscriptions, so the next look asks the services again. */
    public void refresh() {
        // Only the store is told; this class holds nothing to clear.
        store.refresh();
    }
}
