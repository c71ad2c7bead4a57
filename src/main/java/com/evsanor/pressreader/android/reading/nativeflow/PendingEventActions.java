package com.evsanor.pressreader.android.reading.nativeflow;

import java.util.HashMap;
import java.util.Map;

/**
 * What to do once an event comes: at most one action per event type (e.g. a save to run again
 * after the sign-in it waited for).
 */
public class PendingEventActions {
    public final Map<Class<?>, Runnable> actions = new HashMap<>();

    public void put(Class<?> event, Runnable action) {
        // A second put for the same event type replaces the first action, which then never runs.
        actions.put(event, action);
    }

    /** Runs and forgets the action waiting for event, if any. */
    public void run(Class<?> event) {
        // The action is removed before it runs. An action that puts again for its own event is
        // kept for the next one, and one that throws is still forgotten.
        Runnable action = actions.remove(event);
        if (action != null) {
            action.run();
        }
    }
}
