package events;

/**
 * The feed's filter changed (the id of the collection it shows, or null for all); posted on the
 * event bus.
 */
public class FeedFilterChanged {
    /**
     * Receivers must accept null, which stands for all collections.
     */
    public final String filter;

    public FeedFilterChanged(String filter) {
        this.filter = filter;
    }
}
