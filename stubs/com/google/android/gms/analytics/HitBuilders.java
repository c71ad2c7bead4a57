// Stand-in for Google Analytics v4 (not served by any package registry here): only the members this app calls.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builders that collect a hit's values into a plain map for {@link Tracker#send(Map)}. */
public final class HitBuilders {

    private HitBuilders() {
    }

    /** An event hit ("&t" = "event"); the app sets "&ea", "&ec", "&el", "&ev" through set. */
    public static class EventBuilder {

        private final Map<String, String> values = new LinkedHashMap<>();

        public EventBuilder() {
            values.put("&t", "event");
        }

        public EventBuilder set(String key, String value) {
            if (key != null) {
                values.put(key, value);
            }
            return this;
        }

        /** Stored under "&cd" followed by the index, e.g. "&cd1". */
        public EventBuilder setCustomDimension(int index, String dimension) {
            values.put("&cd" + index, dimension);
            return this;
        }

        /** A copy of the values, so the builder can still change without altering the hit. */
        public Map<String, String> build() {
            return new LinkedHashMap<>(values);
        }
    }

    /** A screen-view hit ("&t" = "screenview"); the screen name comes from the tracker's "&cd". */
    public static class ScreenViewBuilder {

        private final Map<String, String> values = new LinkedHashMap<>();

        public ScreenViewBuilder() {
            values.put("&t", "screenview");
        }

        /** Stored under "&cd" followed by the index, e.g. "&cd1". */
        public ScreenViewBuilder setCustomDimension(int index, String dimension) {
            values.put("&cd" + index, dimension);
            return this;
        }

        /** A copy of the values, so the builder can still change without altering the hit. */
        public Map<String, String> build() {
            return new LinkedHashMap<>(values);
        }
    }
}
