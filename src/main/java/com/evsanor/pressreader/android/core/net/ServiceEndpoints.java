package com.evsanor.pressreader.android.core.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

import connection.ConnectionInfo;
import netconfig.NetworkProfile;

/**
 * Where the web service lives: the hosts, the server paths that debug mode can switch between
 * (by mode name), the selected mode, and the client's connection info.
 */
public final class ServiceEndpoints {
    public static final String HOST = "https://www.newsstand.example/";
    public static final String ALTERNATE_HOST = "https://alt.newsstand.example/";

    public static NetworkProfile networkProfile;
    public static ConnectionInfo connectionInfo;
    public static final HashMap<String, String> serverPaths = new HashMap<>();
    /**
     * This names a key of serverPaths. The "Productive" key is the fallback.
     */
    public static String serverMode = "Productive";

    /**
     * Preference (in the app's SharedPreferences) that, when set, replaces the host of the web
     * service, e.g. "http://127.0.0.1:8080/" for a local stand-in of the service.
     */
    public static final String HOST_PREFERENCE = "server_host";

    /**
     * The host that requests go to: scheme, host and port, ending with "/". Starts as HOST; set by
     * setHost() or read from the HOST_PREFERENCE preference by loadHost().
     */
    public static String host = HOST;

    private ServiceEndpoints() {
    }

    /**
     * The path of the selected server mode, or the production path when the mode is unknown.
     */
    public static String getServerPath() {
        String path = serverPaths.get(serverMode);
        // This can still be null when no paths were registered. getBaseUrl then uses the host
        // alone.
        return path != null ? path : serverPaths.get("Productive");
    }

    /**
     * Points the requests at another host ("http://127.0.0.1:8080" or with a trailing "/"); null
     * or empty goes back to HOST.
     */
    public static void setHost(String newHost) {
        if (TextUtils.isEmpty(newHost)) {
            host = HOST;
        } else {
            host = newHost.endsWith("/") ? newHost : newHost + "/";
        }
    }

    /**
     * Takes the host from the HOST_PREFERENCE preference of the given preferences file, when it is
     * set there.
     */
    public static void loadHost(Context context, String preferencesName) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        String stored = preferences.getString(HOST_PREFERENCE, null);
        // A missing or empty value leaves the current host as it is instead of resetting it to
        // HOST.
        if (!TextUtils.isEmpty(stored)) {
            setHost(stored);
        }
    }

    /**
     * The web service url of the selected server mode on the current host, ending with "/", e.g.
     * host + "services/". Without any known server path it is the host alone.
     */
    public static String getBaseUrl() {
        String path = getServerPath();
        if (TextUtils.isEmpty(path)) {
            return host;
        }
        return host + (path.endsWith("/") ? path : path + "/");
    }
}
