package app.bundles3;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;

/**
 * The app-wide bundle states of the current service (one for the whole app, kept by
 * AppServices): the subscription screens read its bundles and ask it to refresh after a
 * change.
 */
public class BundleManager extends BundlesViewModel {
    public BundleManager(Context context) {
        super(context);
    }

    /**
     * Reloads for the current service; with none yet, for the given one.
     */
    public void refresh(Service service) {
        // With no service yet, the given one is attached and loaded. Afterwards the argument is
        // ignored and the current service reloads.
        if (currentService == null) {
            attach(service);
        } else {
            refresh();
        }
    }
}
