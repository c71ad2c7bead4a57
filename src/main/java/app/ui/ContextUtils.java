package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the activity behind a context (a view's context may wrap it in themes); null when the
 * context belongs to no activity. Companion holds the same lookup for callers that reach it
 * that way.
 */
public final class ContextUtils {
    public static final ContextUtils Companion = new ContextUtils();

    public static Activity findActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            // Only a wrapper has a base to follow; any other context belongs to no activity.
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            // A wrapper that is its own base would otherwise loop forever.
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    /**
     * The same lookup under a second name.
     */
    public static Activity getActivity(Context context) {
        return findActivity(context);
    }
}
