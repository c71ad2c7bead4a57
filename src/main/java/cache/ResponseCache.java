package cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Responses of the service kept by key, the oldest dropped first once the cache is full.
 */
public class ResponseCache {
    public final Entries entries;

    public ResponseCache(int maxEntries) {
        this.entries = new Entries(maxEntries);
    }

    /** The cached responses by key, in the order they were stored. */
    public static final class Entries {
        public final int maxEntries;
        private final LinkedHashMap<String, CachedResponse> map;

        public Entries(final int maxEntries) {
            this.maxEntries = maxEntries;
            // Insertion-ordered map: after each put, removeEldestEntry drops the entry stored
            // first once the size passes maxEntries.
            this.map = new LinkedHashMap<String, CachedResponse>() {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, CachedResponse> eldest) {
                    // With maxEntries 3, the fourth new key evicts the first; zero or less keeps
                    // nothing.
                    return size() > maxEntries;
                }
            };
        }

        public synchronized void put(String key, CachedResponse response) {
            // Putting a key already present replaces its value but keeps its place in eviction
            // order.
            map.put(key, response);
        }

        public synchronized CachedResponse get(String key) {
            return map.get(key);
        }
    }
}
