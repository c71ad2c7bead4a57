package services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.subjects.PublishSubject;

/**
 * Process-wide network state: the subject that carries connectivity changes, the context used
 * to query connectivity, and whether the build runs in offline mode.
 */
public final class NetworkState {
    /**
     * Not replayed: a subscriber sees only changes published after it subscribes.
     */
    public static PublishSubject<Boolean> changes = PublishSubject.create();
    public static boolean offlineMode;
    public static Context context;

    private NetworkState() {
    }

    /**
     * Whether the active network is connected; false before the context is set.
     */
    public static boolean isConnected() {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // A missing ConnectivityManager or active network both count as not connected.
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // Without the network-state permission the state is unknown; treat it as offline.
            return false;
        }
    }
}
