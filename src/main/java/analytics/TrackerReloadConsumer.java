package analytics;

import io.reactivex.functions.Consumer;

/**
 * A sign-in (kind 0) or sign-out (kind 1): the comScore tracker reads the user id again, so its
 * events name the user signed in now.
 */
public final class TrackerReloadConsumer implements Consumer<Object> {
    public final AnalyticsTracker tracker;
    public final int kind;

    public TrackerReloadConsumer(AnalyticsTracker tracker, int kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    @Override
    public void accept(Object event) {
        // The event and kind are ignored. Sign-in and sign-out both reload the user id.
        tracker.loadUserId();
    }
}
