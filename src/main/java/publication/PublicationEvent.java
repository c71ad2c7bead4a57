package publication;

/**
 * Posted on the event bus when what the user may read changed (a purchase, new account data), so
 * thumbnails redraw their ribbons; payload is the changed item, or null when anything may have
 * changed.
 */
public final class PublicationEvent {
    /**
     * One changed item, or null so that every thumbnail redraws.
     */
    public final Object payload;

    public PublicationEvent(Object payload) {
        this.payload = payload;
    }
}
