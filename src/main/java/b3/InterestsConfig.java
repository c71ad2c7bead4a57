package b3;

/**
 * Paging of the interests service: how many interests one request asks for, and the shortest query
 * that is sent as a search (shorter ones list the interests in order).
 */
public final class InterestsConfig {
    /**
     * Neither value is range-checked here; both are taken as given.
     */
    public final int limit;
    public final int minQueryLength;

    public InterestsConfig(int limit, int minQueryLength) {
        this.limit = limit;
        this.minQueryLength = minQueryLength;
    }
}
