/*
 * Builds the HTTP client that carries XML service requests and turns each request into a Single.
 * The constructor stores the client and device details that XmlRequestCall later puts into every
 * request, sets up OkHttp with 30-second timeouts and full body logging, and installs a security
 * provider if TLS is missing. sendRequest$default wraps an XmlRequestCall in a Single that runs on
 * the RxJava io scheduler, so the blocking network work happens off the caller's thread.
 */
package app.net;

import android.content.Context;
import android.util.Log;
import app.config2.GeneralInfo;
import ce.UrlProvider;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import e.NetworkProvider;
import com.google.android.gms.security.ProviderInstaller;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import kotlin.jvm.internal.Intrinsics;
import r5.AppInitializer;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public final class ApiClient {
    public final UrlProvider urlProvider;
    public final NetworkProvider networkProvider;
    public final ServiceMapper serviceMapper;
    public final GeneralInfo generalInfo;
    public final String pushId;
    public final Locale locale;
    public final String packageName;
    /**
     * Receives every line the logging interceptor writes.
     */
    public final HttpLoggingInterceptor.Logger logger;
    public final OkHttpClient httpClient;

    public ApiClient(Context context, UrlProvider urlProvider, NetworkProvider networkProvider, ServiceMapper serviceMapper, GeneralInfo generalInfo, String pushId, Locale locale, String packageName, HttpLoggingInterceptor.Logger logger) {
        Intrinsics.checkNotNullParameter(serviceMapper, "serviceMapper");
        Intrinsics.checkNotNullParameter(generalInfo, "generalInfo");
        Intrinsics.checkNotNullParameter(pushId, "pushId");
        Intrinsics.checkNotNullParameter(locale, "locale");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        this.urlProvider = urlProvider;
        this.networkProvider = networkProvider;
        this.serviceMapper = serviceMapper;
        this.generalInfo = generalInfo;
        this.pushId = pushId;
        this.locale = locale;
        this.packageName = packageName;
        this.logger = logger;
        // Runs before the OkHttp client is built, so setup it performs is done by the time the
        // first request goes out.
        AppInitializer.initialize(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        // 30000 ms is 30 seconds for each of connect, read and write.
        builder.connectTimeout(30000L, timeUnit);
        builder.readTimeout(30000L, timeUnit);
        builder.writeTimeout(30000L, timeUnit);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(logger);
        // BODY level logs headers and full request and response bodies through the given logger.
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        Intrinsics.checkNotNullParameter(level, "level");
        httpLoggingInterceptor.setLevel(level);
        builder.addInterceptor(httpLoggingInterceptor);
        this.httpClient = builder.build();
        // Install an up-to-date security provider when TLS is not available
        try {
            // The result is discarded; the call only tests whether a TLS context can be made.
            SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            try {
                // A failure to install is logged as a warning and the constructor still completes,
                // leaving the client as built.
                ProviderInstaller.installIfNeeded(context);
            } catch (Exception e2) {
                Log.w("ProviderInstaller", e2);
            }
        }
    }

    /** Sends the request through client (see sendRequest$default). */
    public static Single execute(ApiClient client, ServiceRequest request, String url, long timeout, int mask) {
        // Passes every argument through unchanged, including the mask.
        return sendRequest$default(client, request, url, timeout, mask);
    }

    // Default-argument helper; the url is always left empty so it is resolved per request
    public static Single sendRequest$default(ApiClient apiClient, ServiceRequest serviceRequest, String url, long timeout, int mask) {
        // Bit 4 of mask means use the default timeout: mask 4 gives 30000 whatever timeout holds,
        // and mask 0 keeps the given timeout.
        long resolvedTimeout = (mask & 4) != 0 ? 30000L : timeout;
        Objects.requireNonNull(apiClient);
        XmlRequestCall call = new XmlRequestCall(apiClient, serviceRequest, null, resolvedTimeout);
        // The callable runs only when the Single is subscribed, and it runs on an io thread;
        // errors thrown from it reach the subscriber's error path.
        return new SingleFromCallable<>(call).subscribeOn(Schedulers.io());
    }
}
