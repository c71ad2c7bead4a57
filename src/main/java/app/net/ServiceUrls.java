package app.net;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import okhttp3.HttpUrl;

/**
 * Where the app's own requests that carry an access token in their url go: api, under a service's
 * url; statsCollector, the statistics collector under the web service's host.
 */
public final class ServiceUrls {
    public static final Api api = new Api();
    public static final Collector statsCollector = new Collector("collector/");

    private ServiceUrls() {
    }

    /** A path under a service's url, with the access token as its accessToken parameter. */
    public static final class Api {
        public String buildUrl(Service service, String accessToken, String path) {
            ServiceRequest request = new ServiceRequest(service, path);
            request.uriBuilder.appendQueryParameter("accessToken", accessToken);
            HttpUrl url = request.buildUrl();
            // Null when the request cannot build a url from the service and path.
            return url == null ? null : url.toString();
        }
    }

    /** A collector of the web service's host, at its path. */
    public static final class Collector {
        public final String path;

        Collector(String path) {
            this.path = path;
        }

        /** The collector's url on the current host, ending with "/"; null without a host. */
        public String baseUrl() {
            // The host is read on every call, so a host that changes is used from the next call.
            String host = ServiceEndpoints.host;
            if (host == null || host.isEmpty()) {
                return null;
            }
            // A host "h" gives "h/collector/", and a host "h/" gives the same url without a
            // doubled slash.
            return (host.endsWith("/") ? host : host + "/") + path;
        }
    }
}
