/*
 * Each call writes one long through its own editor, and apply() saves it in the background without
 * waiting.
 */
package storage;

import android.content.SharedPreferences;

/**
 * Writes long values into preferences.
 */
public final class LongPreferences {

    private LongPreferences() {
    }

    public static void putLong(SharedPreferences preferences, String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
