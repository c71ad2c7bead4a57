package e;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Holds the system connectivity service that requests consult before they go out.
 */
public final class NetworkProvider {
    /**
     * Holds a ConnectivityManager, or null when the system gives none; callers must cast it.
     */
    public final Object connectivityManager;

    public NetworkProvider(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public NetworkProvider(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }
}
