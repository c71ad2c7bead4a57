package events;

/**
 * Events of the reading screens, posted on the event bus.
 */
public final class ReadingEvents {

    /**
     * Holds only nested event types; the private constructor keeps it from being instantiated.
     */
    private ReadingEvents() {
    }

    /** The user changed the article font scale; open articles re-apply it. */
    public static class FontScaleChangedEvent {
        public FontScaleChangedEvent() {
        }
    }
}
