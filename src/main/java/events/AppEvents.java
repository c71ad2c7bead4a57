package events;

import bus.EventBus;

/** The app's event bus under the name the order's handlers post through (see bus.EventBus). */
public final class AppEvents {
    public static final AppEvents INSTANCE = new AppEvents();

    /**
     * The same bus as EventBus.instance, so posting here reaches every subscriber there.
     */
    public final EventBus bus = EventBus.instance;

    private AppEvents() {
    }
}
