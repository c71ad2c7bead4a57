package connectivity;

import android.net.ConnectivityManager;

/**
 * Checks network connectivity through the connectivity manager.
 */
public class ConnectivityChecker {
    public final ConnectivityManager connectivityManager;

    public ConnectivityChecker(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }
}
