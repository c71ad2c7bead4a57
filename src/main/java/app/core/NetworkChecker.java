package app.core;

/**
 * Whether the device is online now: a network is connected (whatever mode the build runs in).
 */
public final class NetworkChecker {
    private NetworkChecker() {
    }

    public static boolean isOnline() {
        // This is asked anew on each call; the answer may change between calls.
        return NetworkUtils.isNetworkConnected();
    }
}
