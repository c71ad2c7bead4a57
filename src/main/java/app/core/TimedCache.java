/*
 * Thread-safe LRU cache whose entries can carry an expiry time in epoch milliseconds; an expired
 * entry is removed only when it is read.
 */
package app.core;

import androidx.collection.LruCache;

import java.util.Date;

public class TimedCache<T> {
    /**
     * Every access locks this LruCache, so put and the check-and-remove in get never interleave.
     */
    public final LruCache<String, TimedCache<T>.Entry> cache;

    public TimedCache(int cacheSize) {
        // cacheSize counts entries, since LruCache's default sizeOf counts each entry as 1.
        cache = new LruCache<>(cacheSize);
    }

    public void put(String key, long expiresAt, T value) {
        synchronized (cache) {
            cache.put(key, new Entry(expiresAt, value));
        }
    }

    public T get(String key) {
        synchronized (cache) {
            Entry entry = cache.get(key);
            // An expiresAt of zero or less never expires; an entry with expiresAt 1000 that is
            // read at time 2000 is removed, and get returns null.
            if (entry != null && entry.expiresAt > 0 && entry.expiresAt < new Date().getTime()) {
                entry = null;
                cache.remove(key);
            }

            return entry != null ? entry.value : null;
        }
    }

    public class Entry {

        public final long expiresAt;
        public final T value;

        public Entry(long expiresAt, T value) {
            this.expiresAt = expiresAt;
            this.value = value;
        }
    }
}
