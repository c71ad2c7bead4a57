/*
 * Holds, in one object with public final fields, the dependencies a web service request draws on:
 * where to get the HTTP client, the connectivity check, the API registry, the network settings,
 * the client's identity and the request logger. The constructor only stores its arguments, so
 * callers read the fields directly.
 */
package api;

import android.content.Context;

import java.util.Locale;

import connectivity.ConnectivityChecker;
import javax.inject.Provider;
import logging.RequestLogger;
import netconfig.NetworkSettings;
import okhttp3.OkHttpClient;

/**
 * Everything a web service request needs: the HTTP client source, connectivity, the API
 * registry, the network settings and the client's identity (user agent, locale, package).
 */
public class RequestHelper {
    public final Context context;
    /**
     * A Provider rather than a client, so the OkHttpClient is obtained through get() at the point
     * where a request needs it.
     */
    public final Provider<OkHttpClient> clientFactory;
    public final ConnectivityChecker connectivityChecker;
    public final ApiRegistry apiRegistry;
    public final NetworkSettings settings;
    public final String userAgent;
    public final Locale locale;
    public final String packageName;
    public final RequestLogger logger;

    /**
     * No argument is checked; each is stored as given, nulls included.
     */
    public RequestHelper(Context context, Provider<OkHttpClient> clientFactory, ConnectivityChecker connectivityChecker,
            ApiRegistry apiRegistry, NetworkSettings settings, String userAgent, Locale locale, String packageName,
            RequestLogger logger) {
        this.context = context;
        this.clientFactory = clientFactory;
        this.connectivityChecker = connectivityChecker;
        this.apiRegistry = apiRegistry;
        this.settings = settings;
        this.userAgent = userAgent;
        this.locale = locale;
        this.packageName = packageName;
        this.logger = logger;
    }
}
