package events;

/**
 * Posted when the user's saved articles or downloaded items changed, so My Library redraws them.
 */
public final class MyLibraryEvent {
    /**
     * Typed as Object, so listeners must check the item's class before using it.
     */
    public final Object item;

    public MyLibraryEvent(Object item) {
        this.item = item;
    }
}
