/*
 * Static helpers around Android connectivity: whether the active network or Wi-Fi is connected,
 * the Wi-Fi SSID, whether mobile data should be used, and parsing MAC address strings. State lives
 * in static fields: appContext must be set before any check, and connectivitySubject must be
 * non-null before observeConnectivity is used. isNetworkConnected also records the last
 * NetworkInfo and pushes a new value to connectivitySubject when the network state differs from
 * the previous call, so observers are fed by whoever polls it. The instance field exists only to
 * expose getEvents to callers that hold an object.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.math.BigInteger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.BehaviorSubject;
import app.di.AppServices;
import app.library.Consumers;
import strings.StringUtils;

public class NetworkUtils {
    /**
     * The connectivity as an object, for callers that hold one.
     */
    public static final NetworkUtils instance = new NetworkUtils();

    /**
     * While true, isNetworkConnected and every helper built on it report disconnected without
     * querying the system.
     */
    public static boolean busy = false;
    /**
     * Written by isNetworkConnected and compared with the next active network to detect a state
     * change.
     */
    public static NetworkInfo lastNetworkInfo;
    public static BehaviorSubject<Boolean> connectivitySubject = null;
    public static Context appContext;

    public static Disposable observeConnectivity(Consumer<? super Boolean> onNext) {
        // Values arrive on the main thread; errors go to Consumers.INSTANCE instead of RxJava's
        // default error handler, and completion and subscription are ignored.
        return connectivitySubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, Consumers.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    /** The connectivity changes (true while connected), starting with the current state. */
    public static io.reactivex.Observable<Boolean> observeConnectivity() {
        return connectivitySubject;
    }

    /**
     * Checks whether the active network is connected.
     *
     * @return true if the active network is connected; always false while {@link #busy} is set
     */
    public static boolean isNetworkConnected() {
        if (!busy) {
            NetworkInfo.State state = NetworkInfo.State.UNKNOWN;
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                NetworkInfo ni;
                if (cm != null
                        && ((ni = cm.getActiveNetworkInfo()) != null)) {
                    // The first call only records ni, because there is no earlier state to compare
                    // with.
                    boolean stateChanged = lastNetworkInfo != null && lastNetworkInfo.getState() != ni.getState();
                    lastNetworkInfo = ni;
                    if (stateChanged) {
                        // The nested call sees lastNetworkInfo already equal to ni, so the states
                        // match, it does not recurse again, and it returns the new connected state
                        // to publish.
                        connectivitySubject.onNext(isNetworkConnected());
                    }
                    state = ni.getState();
                }
            } catch (SecurityException ignored) {
            }

            if (state == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        try {
            final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // check active network for wifi
            return networkInfo != null
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                    && networkInfo.isConnected();
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static String getWifiSsid() {
        if (isWifiConnected()) {
            final WifiManager wifiManager = (WifiManager) appContext.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // An empty SSID is treated like no SSID, and null is returned.
                if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                    return wifiInfo.getSSID();
                }
            }
        }
        return null;
    }

    public static boolean shouldUseMobileData() {
        return AppServices.getInstance().getNetworkManager().isMobileDataEnabled()
                && !isWifiConnected()
                && isNetworkConnected();
    }

    public static BigInteger parseMacAddress(String macAddress) {
        if (!TextUtils.isEmpty(macAddress)) {
            // Seventeen characters is six two-digit groups plus five colons, as in
            // 00:1a:2b:3c:4d:5e; any other length is normalised first.
            if (macAddress.length() != 17) {
                String[] macAddressParts = macAddress.split(":");

                // pad single-digit parts with a leading zero
                for (int i = 0; i < macAddressParts.length; i++) {
                    String macAddressPart = macAddressParts[i];
                    if (macAddressPart.length() == 1) {
                        macAddressParts[i] = StringUtils.padStart("0", macAddressPart);
                    }
                }

                macAddress = TextUtils.join("", macAddressParts);
            }

            try {
                // For 00:1a:2b:3c:4d:5e the colons are removed and 001a2b3c4d5e is parsed as base
                // 16; text that is not hex throws and yields null.
                return new BigInteger(macAddress.replace(":", ""), 16);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    /**
     * Whether the active network is connected (see isNetworkConnected).
     */
    public static boolean isConnected() {
        return isNetworkConnected();
    }

    /**
     * The connectivity changes (true when connected), from the time of subscribing; nothing
     * before connectivity is watched.
     */
    public io.reactivex.Observable<Boolean> getEvents() {
        BehaviorSubject<Boolean> subject = connectivitySubject;
        // Repeated equal values from the subject are filtered out, so a subscriber sees each
        // change once.
        return subject == null ? io.reactivex.Observable.<Boolean>never() : subject.distinctUntilChanged();
    }
}
