package remote;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings the app reads from a remote configuration document; an empty one (the defaults) when
 * the document cannot be had.
 */
public class RemoteConfig {
    public int version;
    public Map<String, String> values = new HashMap<>();

    public String get(String key, String fallback) {
        // A null map, a missing key or a null value all give the fallback.
        String value = values == null ? null : values.get(key);
        return value != null ? value : fallback;
    }
}
