package app.handlers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Writes the app's analytics events: each event is one line in the app log under the given tag,
 * and is then handed to every registered listener (for example a debug screen or a test).
 */
public final class AnalyticsLogger {

    /**
     * Receives every event after it was logged.
     */
    public interface Listener {
        void onEvent(String tag, String event);
    }

    // Copy-on-write, so listeners can be added while events are logged on other threads.
    public static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private AnalyticsLogger() {
    }

    /**
     * The same listener added twice hears each event twice; removeListener drops only one of the
     * entries.
     */
    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * The line is logged first, then the listeners hear it. A listener that throws ends the loop,
     * and its exception reaches the caller.
     */
    public static void logEvent(String tag, String event) {
        AppLog.info(tag, event);
        for (Listener listener : listeners) {
            listener.onEvent(tag, event);
        }
    }
}
