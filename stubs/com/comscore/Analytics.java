// Stand-in for comScore (not served by any package registry here): only the members this app calls.
package com.comscore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each view event in memory instead of sending it anywhere. Only the most recent
 * {@value #MAX_EVENTS} events are kept, so a long session cannot grow the list without bound.
 */
public final class Analytics {

    private static final int MAX_EVENTS = 500;

    private static final List<Map<String, String>> viewEvents = new ArrayList<>();

    private Analytics() {
    }

    /**
     * Records a copy of the labels, so later changes to the caller's map do not alter the stored
     * event. A null map is recorded as an empty event.
     */
    public static void notifyViewEvent(Map<String, String> labels) {
        Map<String, String> copy = new LinkedHashMap<>();
        if (labels != null) {
            copy.putAll(labels);
        }
        synchronized (viewEvents) {
            if (viewEvents.size() >= MAX_EVENTS) {
                viewEvents.remove(0);
            }
            viewEvents.add(copy);
        }
    }

    /** The view events recorded so far, oldest first (a copy). */
    public static List<Map<String, String>> getViewEvents() {
        synchronized (viewEvents) {
            return new ArrayList<>(viewEvents);
        }
    }
}
