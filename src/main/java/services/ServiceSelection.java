package services;

import android.content.Context;

/**
 * The choice of the service the app works with.
 */
public class ServiceSelection {
    public final Context context;

    /**
     * Only keeps the given context as passed.
     */
    public ServiceSelection(Context context) {
        this.context = context;
    }
}
