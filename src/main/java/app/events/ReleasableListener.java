package app.events;

/**
 * A listener that holds on to something (an activity, subscriptions) until it is released.
 */
public interface ReleasableListener {
    /**
     * Call when the listener is no longer needed, so what it holds can go.
     */
    void release();
}
