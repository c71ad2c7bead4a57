package storage;

import android.content.Context;

/**
 * The app's local database, in the app's context.
 */
public final class AppDatabase {
    public final Context context;

    /**
     * Keeps the given context; the constructor opens nothing.
     */
    public AppDatabase(Context context) {
        this.context = context;
    }
}
