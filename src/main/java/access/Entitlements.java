package access;

/**
 * What the reader's device may be given on its own: blocked while the service has withdrawn that
 * (trial credits are then not offered for an order).
 */
public final class Entitlements {
    /**
     * Volatile, so a change made on one thread is seen by readers on any other.
     */
    public volatile boolean blocked;

    public boolean isBlocked() {
        return blocked;
    }
}
