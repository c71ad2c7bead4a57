package app.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Which server key XML requests use: map gives the key of each service name, and key is the name
 * of the service the client currently works with.
 */
public final class ServiceMapper {
    public final Map<String, String> map;
    public String key;

    public ServiceMapper(Map<String, String> map, String key) {
        // A null map becomes an empty one, so lookups never meet a null map.
        this.map = map == null ? new HashMap<String, String>() : map;
        this.key = key;
    }
}
