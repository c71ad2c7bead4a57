package app.tracking;

import app.analytics.TrackerDispatcher;
import app.tracking.config.TrackingConfig;

/** Sends the app's events to its trackers as their configuration says. */
public final class TrackingService {
    public final TrackerDispatcher dispatcher;
    public final TrackingConfig config;

    /**
     * Both are kept as given and exposed to the code that sends events.
     */
    public TrackingService(TrackerDispatcher dispatcher, TrackingConfig config) {
        this.dispatcher = dispatcher;
        this.config = config;
    }
}
