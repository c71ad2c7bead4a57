// Stand-in for Google Analytics v4 (not served by any package registry here): only the members this app calls.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds tracker-wide parameters (such as "&cd", the screen name) and records every sent hit in
 * memory, merged with those parameters. Only the most recent {@value #MAX_HITS} hits are kept.
 */
public class Tracker {

    private static final int MAX_HITS = 500;

    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private boolean advertisingIdCollection;

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    /** Only remembers the flag; the stand-in never reads an advertising id. */
    public void enableAdvertisingIdCollection(boolean enabled) {
        this.advertisingIdCollection = enabled;
    }

    /** Sets a parameter that applies to every later hit from this tracker; null removes it. */
    public void set(String key, String value) {
        if (key == null) {
            return;
        }
        synchronized (params) {
            if (value == null) {
                params.remove(key);
            } else {
                params.put(key, value);
            }
        }
    }

    /** Records the hit: the tracker's parameters first, then the hit's own values over them. */
    public void send(Map<String, String> hit) {
        Map<String, String> merged = new LinkedHashMap<>();
        synchronized (params) {
            merged.putAll(params);
        }
        if (hit != null) {
            merged.putAll(hit);
        }
        synchronized (sentHits) {
            if (sentHits.size() >= MAX_HITS) {
                sentHits.remove(0);
            }
            sentHits.add(merged);
        }
    }

    /** The hits this tracker recorded so far, oldest first (a copy); each merged with the tracker's parameters. */
    public List<Map<String, String>> getSentHits() {
        synchronized (sentHits) {
            return new ArrayList<>(sentHits);
        }
    }
}
