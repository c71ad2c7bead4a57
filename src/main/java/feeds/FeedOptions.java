package feeds;

/**
 * Options of a feed's adapter: the filter its articles are narrowed by. version counts the
 * changes, so a loader sees that the options it loaded with are out of date.
 */
public class FeedOptions {
    public String filter;
    public int version;

    public FeedOptions(String filter) {
        this.filter = filter;
    }

    /**
     * Call after changing filter. A loader holding an older version knows its result is stale.
     */
    public void apply() {
        version++;
    }
}
