package app.settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings kept in memory for the whole process and shared through SharedSettings.store; safe to
 * read and write from any thread.
 */
public final class SettingsStore {

    /**
     * ConcurrentHashMap rejects null values, which is why put() removes the key on null. A null
     * key throws in both get and put.
     */
    public final Map<String, Object> values = new ConcurrentHashMap<>();

    public Object get(String key) {
        return values.get(key);
    }

    /** Stores value under key; a null value removes the key. */
    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
