// Stand-in for Google Analytics v4 (not served by any package registry here): only the members this app calls.
package com.google.android.gms.analytics;

import android.content.Context;

/** Hands out trackers that keep their hits in memory; nothing is sent over the network. */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /** One shared instance per process; the context is not needed by the stand-in. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A new tracker for the given property id ("&tid"). */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
