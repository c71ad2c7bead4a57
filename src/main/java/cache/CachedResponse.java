package cache;

/**
 * A response kept in the response cache: its body and when it was stored.
 */
public class CachedResponse {
    public final String body;
    /**
     * storedAt is set by the caller; this class never reads the clock.
     */
    public final long storedAt;

    public CachedResponse(String body, long storedAt) {
        this.body = body;
        this.storedAt = storedAt;
    }
}
