/*
 * Holds only the Android context passed to it, with no other state or behaviour.
 */
package search;

import android.content.Context;

/**
 * Searches publications and articles.
 */
public class SearchProvider {
    public final Context context;

    public SearchProvider(Context context) {
        this.context = context;
    }
}
