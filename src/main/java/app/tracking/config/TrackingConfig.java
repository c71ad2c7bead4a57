package app.tracking.config;

/** Which of the app's trackers are on. */
public final class TrackingConfig {
}
