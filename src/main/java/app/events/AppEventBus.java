package app.events;

import bus.EventBus;

/** The app's event bus under the name the details screen uses (see bus.EventBus). */
public final class AppEventBus {
    /**
     * The same object as EventBus.DEFAULT, so both reach the same subscribers.
     */
    public static final EventBus instance = EventBus.DEFAULT;

    private AppEventBus() {
    }
}
