/*
 * Performs one blocking XML request over HTTP for ApiClient and returns the parsed response as a
 * ServiceResult. call checks that the service is valid and that a network is available, works out
 * the server URL, wraps the request type and content in an XML envelope with optional client info
 * and credentials, and POSTs it as UTF-8 text/xml. The body's response element becomes the result.
 * A missing URL or a failure while reading the body is returned as a ServiceError, while other
 * failures are thrown to the caller. It is meant to run inside the Single that
 * ApiClient.sendRequest$default builds on the io scheduler.
 */
package app.net;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;
import app.config2.GeneralInfo;
import ce.UrlProvider;
import de.ServiceError;
import de.ServiceInfo;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import de.ServiceResult;
import de.XmlResponse;
import de.XmlUtils;
import e.NetworkProvider;
import fj.XmlNode;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.connection.RealCall;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

public final class XmlRequestCall implements Callable {
    public final ApiClient client;
    public final ServiceRequest request;
    /**
     * An empty or null value makes call resolve the URL itself; ApiClient always passes null.
     */
    public final String url;

    public XmlRequestCall(ApiClient client, ServiceRequest request, String url, long timeout) {
        this.client = client;
        this.request = request;
        this.url = url;
    }

    @Override
    public final Object call() throws IOException {
        ApiClient client = this.client;
        ServiceRequest request = this.request;
        String url = this.url;
        Intrinsics.checkNotNullParameter(client, "this$0");
        Intrinsics.checkNotNullParameter(request, "$request");
        Intrinsics.checkNotNullParameter(request, "request");
        // Tags sockets opened on this thread with 1 so Android traffic statistics can tell this
        // traffic apart.
        TrafficStats.setThreadStatsTag(1);
        // A null serviceInfo passes this check; only a present but invalid one is rejected.
        if (request.authenticated) {
            ServiceInfo serviceInfo = request.serviceInfo;
            if (serviceInfo != null && !serviceInfo.valid) {
                throw new IllegalArgumentException("Service is not valid");
            }
        }
        NetworkProvider networkProvider = client.networkProvider;
        boolean connected;
        // On API 23 and up, the active network counts as connected only if it has a Wi-Fi,
        // cellular, Ethernet or Bluetooth transport; older versions use NetworkInfo.isConnected,
        // and no active network means not connected.
        if (Build.VERSION.SDK_INT >= 23) {
            Network activeNetwork = ((ConnectivityManager) networkProvider.connectivityManager).getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities capabilities = ((ConnectivityManager) networkProvider.connectivityManager)
                        .getNetworkCapabilities(activeNetwork);
                connected = capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
            } else {
                connected = false;
            }
        } else {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) networkProvider.connectivityManager).getActiveNetworkInfo();
            Boolean isConnected = activeNetworkInfo == null ? null : activeNetworkInfo.isConnected();
            connected = isConnected != null ? isConnected : false;
        }
        if (!connected) {
            // Thrown rather than returned as a ServiceError, so the Single fails with it.
            throw new IOException("No network connection");
        }
        // The URL is taken in this order: the one given to the call, then serviceInfo.url, then
        // the URL provider.
        if (TextUtils.isEmpty(url)) {
            ServiceInfo serviceInfo = request.serviceInfo;
            if (!TextUtils.isEmpty(serviceInfo == null ? null : serviceInfo.url)) {
                url = serviceInfo == null ? null : serviceInfo.url;
            } else {
                // Wait until the url provider has finished resolving server urls
                synchronized (client.urlProvider) {
                    // wait releases the provider's monitor and returns when notified or after 60
                    // s, and the loop checks isRunning again; an interrupt is swallowed and
                    // waiting goes on.
                    while (client.urlProvider.isRunning()) {
                        try {
                            UrlProvider urlProvider = client.urlProvider;
                            Intrinsics.checkNotNullParameter(urlProvider, "<this>");
                            urlProvider.wait(60000L);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
                ServiceMapper serviceMapper = client.serviceMapper;
                // A key with no mapping is resolved as the empty string.
                String serviceKey = serviceMapper.map.get(serviceMapper.key);
                url = client.urlProvider.resolveUrl(serviceKey == null ? "" : serviceKey);
            }
        }
        ServiceResult result;
        // No URL is returned as a ServiceError, not thrown, so the subscriber gets a result
        // instead of an error.
        if (url == null) {
            IOException exception = new IOException("No server url");
            result = new ServiceResult(new ServiceError(exception));
        } else {
            Request.Builder requestBuilder = new Request.Builder();
            Intrinsics.checkNotNullParameter(url, "url");
            // Web socket urls are sent over plain http(s)
            if (StringsKt.startsWith(url, "ws:", true)) {
                StringBuilder builder = new StringBuilder("http:");
                String rest = url.substring(3);
                Intrinsics.checkNotNullExpressionValue(rest, "(this as java.lang.String).substring(startIndex)");
                url = builder.append(rest).toString();
            } else if (StringsKt.startsWith(url, "wss:", true)) {
                StringBuilder builder = new StringBuilder("https:");
                String rest = url.substring(4);
                Intrinsics.checkNotNullExpressionValue(rest, "(this as java.lang.String).substring(startIndex)");
                url = builder.append(rest).toString();
            }
            Intrinsics.checkNotNullParameter(url, "$this$toHttpUrl");
            // HttpUrl.get throws IllegalArgumentException for a malformed URL, and call does not
            // catch it.
            requestBuilder.url(HttpUrl.get(url));
            MediaType.Companion companion = MediaType.Companion;
            MediaType mediaType = MediaType.Companion.get("text/xml");
            GeneralInfo generalInfo = client.generalInfo;
            String pushId = client.pushId;
            Locale locale = client.locale;
            String packageName = client.packageName;
            Intrinsics.checkNotNullParameter(generalInfo, "generalInfo");
            Intrinsics.checkNotNullParameter(pushId, "pushId");
            Intrinsics.checkNotNullParameter(locale, "locale");
            Intrinsics.checkNotNullParameter(packageName, "packageName");
            String template;
            // The client-info block is built with each value XML-encoded and ends with the same
            // request element as the plain template, so both templates take the same two format
            // arguments.
            if (request.withClientInfo) {
                StringBuilder builder = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><client-info><software>PRAndroid</software><version>");
                XmlUtils.appendEncoded(generalInfo.version, builder, "</version><app-version>");
                XmlUtils.appendEncoded(generalInfo.appVersion, builder,
                        "</app-version><client-type>PC</client-type><client-subtype>Tablet</client-subtype><system-manufacturer>");
                XmlUtils.appendEncoded(generalInfo.manufacturer, builder, "</system-manufacturer><system-model>");
                XmlUtils.appendEncoded(generalInfo.model, builder, "</system-model><installkey1>");
                template = builder.append(TextUtils.htmlEncode(generalInfo.installKey)).append("</installkey1><client-locale-language>")
                        .append(TextUtils.htmlEncode(locale.getLanguage()))
                        .append("</client-locale-language><client-locale-country>")
                        .append(TextUtils.htmlEncode(locale.getCountry()))
                        .append("</client-locale-country><client-locale-variant>")
                        .append(TextUtils.htmlEncode(locale.getVariant()))
                        .append("</client-locale-variant><application-id>").append(TextUtils.htmlEncode(packageName))
                        .append("</application-id><default-service-name>").append(TextUtils.htmlEncode(generalInfo.defaultServiceName))
                        .append("</default-service-name><device-token>").append(TextUtils.htmlEncode(pushId))
                        .append("</device-token></client-info><request id='0' type='%s'>%s</request></nd>").toString();
            } else {
                template = "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><request id='0' type='%s'>%s</request></nd>";
            }
            // The arguments fill the two %s slots in order: the request type, then the credentials
            // and the content.
            Object[] args = new Object[2];
            args[0] = request.type;
            boolean authenticated = request.authenticated;
            String authentication = "";
            // Credentials go inside the request element ahead of the content; without
            // authentication the prefix is empty and only the content goes in.
            if (authenticated) {
                StringBuilder builder = new StringBuilder("<service-name>");
                ServiceInfo serviceInfo = request.serviceInfo;
                XmlUtils.appendEncoded(serviceInfo == null ? null : serviceInfo.name, builder, "</service-name><authentication><user-name>");
                ServiceInfo serviceInfo2 = request.serviceInfo;
                XmlUtils.appendEncoded(serviceInfo2 == null ? null : serviceInfo2.userName, builder, "</user-name><activation-number>");
                ServiceInfo serviceInfo3 = request.serviceInfo;
                authentication = builder.append(serviceInfo3 == null ? null : serviceInfo3.activationNumber)
                        .append("</activation-number><client-number>").append(generalInfo.clientNumber).append("</client-number>").append("")
                        .append("</authentication>").toString();
            }
            args[1] = Intrinsics.stringPlus(authentication, request.content);
            // Example: type "x", content "<a/>" and no client info or authentication give
            // "...<request id='0' type='x'><a/></request></nd>". Text given as an argument is
            // inserted as it is, so a % inside it is not read as a format sign.
            String content = String.format(template, Arrays.copyOf(args, 2));
            Intrinsics.checkNotNullExpressionValue(content, "java.lang.String.format(format, *args)");
            Intrinsics.checkNotNullParameter(content, "content");
            Intrinsics.checkNotNullParameter(content, "$this$toRequestBody");
            Charset charset = Charsets.UTF_8;
            // "text/xml" has no charset, so the type becomes "text/xml; charset=utf-8" and the
            // bytes are UTF-8; a charset already in the type would be used instead.
            if (mediaType != null) {
                Charset mediaCharset = mediaType.charset(null);
                if (mediaCharset == null) {
                    mediaType = MediaType.Companion.get(mediaType + "; charset=utf-8");
                } else {
                    charset = mediaCharset;
                }
            }
            byte[] bytes = content.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
            int length = bytes.length;
            Intrinsics.checkNotNullParameter(bytes, "$this$toRequestBody");
            // With offset 0 and the full length this check always passes.
            Util.checkOffsetAndCount(bytes.length, 0, length);
            RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, length);
            Intrinsics.checkNotNullParameter(requestBody, "body");
            requestBuilder.method("POST", requestBody);
            Request httpRequest = requestBuilder.build();
            OkHttpClient httpClient = client.httpClient;
            Objects.requireNonNull(httpClient);
            Intrinsics.checkNotNullParameter(httpRequest, "request");
            // Runs on the current thread and blocks; an I/O error here is outside the try, so it
            // is thrown from call rather than turned into a ServiceError.
            Response response = new RealCall(httpClient, httpRequest, false).execute();
            try {
                // The HTTP status is not checked; whatever body comes back is parsed the same way.
                ResponseBody responseBody = response.body();
                InputStream stream = responseBody != null ? responseBody.source().inputStream() : null;
                XmlNode rootNode = new XmlNode();
                rootNode.parse(stream);
                XmlNode responseNode = rootNode.getChild("response");
                // A missing response element fails here with a NullPointerException, which the
                // catch below turns into a ServiceError.
                Intrinsics.checkNotNullExpressionValue(responseNode, "rootNode.getChild(\"response\")");
                result = new ServiceResult(new XmlResponse(responseNode));
            } catch (Exception e) {
                result = new ServiceResult(new ServiceError(e));
            } finally {
                // The body is closed whether parsing succeeded or failed, which frees the
                // connection.
                ResponseBody closingBody = response.body();
                if (closingBody != null) {
                    closingBody.close();
                }
            }
        }
        return result;
    }
}
