package subscription.ui;

import app.analytics.TrackerDispatcher;
import payment.SubscriptionRepository;

/** Reports what happens to the account's subscriptions (its repository) to the app's trackers. */
public final class SubscriptionAnalytics {
    public final SubscriptionRepository repository;
    public final TrackerDispatcher tracker;

    /**
     * Both are kept as given; the constructor reports nothing.
     */
    public SubscriptionAnalytics(SubscriptionRepository repository, TrackerDispatcher tracker) {
        this.repository = repository;
        this.tracker = tracker;
    }
}
