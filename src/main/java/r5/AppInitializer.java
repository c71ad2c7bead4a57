package r5;

import android.content.Context;

import net.danlew.android.joda.ResourceZoneInfoProvider;

import org.joda.time.DateTimeZone;

import java.io.IOException;

import timezone.TimeZoneSupport;

/**
 * One-time set-up that the network layer relies on: the bundled time zone data that the dates of
 * requests and answers are read with. Safe to call repeatedly; it runs once per process.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    /**
     * synchronized, so calls that arrive together at first start register the provider only once.
     */
    public static synchronized void initialize(Context context) {
        if (TimeZoneSupport.initialized) {
            return;
        }
        TimeZoneSupport.initialized = true;
        try {
            // Reads the zone data bundled in the app's resources; it throws IOException when that
            // data cannot be read.
            DateTimeZone.setProvider(new ResourceZoneInfoProvider(context));
        } catch (IOException e) {
            // Rethrown unchecked, because initialize declares no IOException.
            throw new RuntimeException("Could not read ZoneInfoMap", e);
        }
    }
}
