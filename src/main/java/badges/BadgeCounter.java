/*
 * update copies the size of ServiceRequest.messages into private preferences, and get reads it
 * back, giving 0 if update never ran.
 */
package badges;

import android.content.Context;

import com.evsanor.pressreader.android.core.net.ServiceRequest;

/**
 * Counts the service's messages waiting to be shown, which the launcher badge shows.
 */
public final class BadgeCounter {
    public static final String PREFERENCES = "badges";
    public static final String KEY_COUNT = "count";

    private BadgeCounter() {
    }

    public static void update(Context context) {
        int count;
        // The size is read while holding the list's monitor, matching any writer that locks the
        // same list.
        synchronized (ServiceRequest.messages) {
            count = ServiceRequest.messages.size();
        }
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(KEY_COUNT, count).apply();
    }

    public static int get(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(KEY_COUNT, 0);
    }
}
