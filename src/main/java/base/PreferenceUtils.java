package base;

import android.content.SharedPreferences;

/**
 * Small helpers for writing shared preferences.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /** Stores an int under the key; written in the background with apply(). */
    public static void putInt(SharedPreferences preferences, String key, int value) {
        // apply() is asynchronous: the value is visible in memory at once, but a process killed
        // before the disk write can lose it.
        preferences.edit().putInt(key, value).apply();
    }
}
