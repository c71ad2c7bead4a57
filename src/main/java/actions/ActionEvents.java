package actions;

/**
 * Events of user actions posted on the event bus.
 */
public final class ActionEvents {
    /**
     * Only a holder of event types. The private constructor keeps it from being created elsewhere.
     */
    private ActionEvents() {
    }

    /** The user tapped the store entry of a campaign or banner. */
    public static class ClickEvent {
    }
}
