package com.evsanor.pressreader.android.core.net;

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
    public static String serverMode = "Productive";

    private ServiceEndpoints() {
    }

    /**
     * The path of the selected server mode, or the production path when the mode is unknown.
     */
    public static String getServerPath() {
        String path = serverPaths.get(serverMode);
        return path != null ? path : serverPaths.get("Productive");
    }
}
