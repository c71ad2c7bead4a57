package store;

import android.content.Context;

/**
 * Configuration of the app store the build is sold in.
 */
public class StoreConfig {
    public final Context context;

    /**
     * Keeps the context as given; nothing is read here.
     */
    public StoreConfig(Context context) {
        this.context = context;
    }
}
