/*
 * Applies one set of RecyclerView settings: no fixed size, no item animations, and ten off-screen
 * views cached.
 */
package views;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The settings the app's feed lists share.
 */
public final class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    public static void configure(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);
        recyclerView.setItemViewCacheSize(10);
    }
}
