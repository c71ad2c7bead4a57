package offline;

import android.content.Context;

/**
 * Manages the content kept for offline reading.
 */
public class OfflineManager {
    /**
     * The context given at construction; final, never replaced.
     */
    public final Context context;

    public OfflineManager(Context context) {
        this.context = context;
    }
}
