package app.search;

/**
 * A screen model that rebuilds its rows of content when data it shows has arrived.
 */
public interface ContentPresenter {
    /**
     * Called each time data arrives, so it may run many times.
     */
    void buildHub();

    /** Drops the loaded content and the loads under way. */
    void reset();
}
