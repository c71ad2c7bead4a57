/*
 * Keeps only the context it was given and does nothing else with it.
 */
package storage;

import android.content.Context;

/**
 * Manages the app's storage.
 */
public class StorageManager {
    public final Context context;

    public StorageManager(Context context) {
        this.context = context;
    }
}
