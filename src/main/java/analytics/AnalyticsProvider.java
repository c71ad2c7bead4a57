/*
 * Keeps the Context it is given in a final field, for the app's analytics.
 */
package analytics;

import android.content.Context;

/**
 * Gives the app's analytics.
 */
public class AnalyticsProvider {
    public final Context context;

    public AnalyticsProvider(Context context) {
        this.context = context;
    }
}
