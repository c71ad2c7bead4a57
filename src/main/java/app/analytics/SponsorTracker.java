package app.analytics;

import android.app.Activity;

/**
 * Sponsor events take the list position and content name. The implementation adds the current
 * hotspot id and industry.
 */
public interface SponsorTracker {

    /**
     * Tracks user clicking on the carousel tab
     */
    void trackSponsorCarousel(Activity context, int inlistPosition, String contentName);

    /**
     * Tracks user clicking on the welcome message
     */
    void trackSponsorWelcomeMessage(Activity context, int inlistPosition, String contentName);

}
