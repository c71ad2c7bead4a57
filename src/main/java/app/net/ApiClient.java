package app.net;

import android.content.Context;
import android.util.Log;
import bl.RequestBuilder;
import ce.GeneralInfo;
import ce.UrlProvider;
import de.ServiceRequest;
import e.NetworkProvider;
import i6.SecurityProviderInstaller;
import ip.OkHttpClient;
import jp.Util;
import ol.CallableRequest;
import om.Checks;
import r5.AppInitializer;
import up.HttpLoggingInterceptor;
import xl.ThreadPool;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

/**
 * Holds the settings read by XmlRequestCall and a single OkHttp client shared by all requests.
 */
public final class ApiClient {
    public final UrlProvider urlProvider;
    public final NetworkProvider networkProvider;
    public final ServiceMapper serviceMapper;
    public final GeneralInfo generalInfo;
    public final String pushId;
    public final Locale locale;
    public final String packageName;
    public final HttpLoggingInterceptor.Logger logger;
    public final OkHttpClient httpClient;

    public ApiClient(Context context, UrlProvider urlProvider, NetworkProvider networkProvider, ServiceMapper serviceMapper, GeneralInfo generalInfo, String pushId, Locale locale, String packageName, HttpLoggingInterceptor.Logger logger) {
        Checks.checkNotNullParameter(serviceMapper, "serviceMapper");
        Checks.checkNotNullParameter(generalInfo, "generalInfo");
        Checks.checkNotNullParameter(pushId, "pushId");
        Checks.checkNotNullParameter(locale, "locale");
        Checks.checkNotNullParameter(packageName, "packageName");
        this.urlProvider = urlProvider;
        this.networkProvider = networkProvider;
        this.serviceMapper = serviceMapper;
        this.generalInfo = generalInfo;
        this.pushId = pushId;
        this.locale = locale;
        this.packageName = packageName;
        this.logger = logger;
        AppInitializer.initialize(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        Checks.checkNotNullParameter(timeUnit, "unit");
        // The connect, read and write timeouts are each 30000 ms.
        builder.connectTimeout = Util.checkDuration("timeout", 30000L, timeUnit);
        builder.readTimeout = Util.checkDuration("timeout", 30000L, timeUnit);
        builder.writeTimeout = Util.checkDuration("timeout", 30000L, timeUnit);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(logger);
        // BODY level passes full request and response bodies, including the authentication XML, to
        // the logger.
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        Checks.checkNotNullParameter(level, "level");
        httpLoggingInterceptor.level = level;
        builder.interceptors.add(httpLoggingInterceptor);
        this.httpClient = new OkHttpClient(builder);
        // Install an up-to-date security provider when TLS is not available
        try {
            // The provider install is attempted only when no TLS SSLContext is available. An
            // install failure is logged and construction continues.
            SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            try {
                SecurityProviderInstaller.installIfNeeded(context);
            } catch (Exception e2) {
                Log.w("ProviderInstaller", e2);
            }
        }
    }

    // Default-argument helper; the url is always left empty so it is resolved per request
    public static RequestBuilder sendRequest$default(ApiClient apiClient, ServiceRequest serviceRequest, String url, long timeout, int mask) {
        // Bit 4 of mask marks the timeout as defaulted, giving 30000 ms.
        long resolvedTimeout = (mask & 4) != 0 ? 30000L : timeout;
        Objects.requireNonNull(apiClient);
        XmlRequestCall call = new XmlRequestCall(apiClient, serviceRequest, null, resolvedTimeout);
        return new CallableRequest<>(call, 1).subscribeOn(ThreadPool.IO);
    }
}
