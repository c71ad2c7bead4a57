package app.tasks;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import vc.ReachabilityApi;

/**
 * Asks a server whether it answers: GET {service url}/reachability (the app's base url when no
 * service is given), within the timeout. Any answer of 2xx counts as reachable; an error status,
 * a refused connection or a timeout as unreachable.
 */
public class ServiceStatusProvider implements ReachabilityApi {
    public static final String PATH = "reachability";

    @Override
    public boolean isReachable(Service service, int timeoutMillis) {
        HttpUrl url = new ServiceRequest(service, PATH).buildUrl();
        // When no url can be built, the answer is unreachable and no request is sent.
        if (url == null) {
            return false;
        }
        // This builds a client from the shared one with this call's timeouts. With no retry, a
        // failed connection answers within one timeout.
        OkHttpClient client = ServiceRequest.clientFactory.get().newBuilder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
        // try-with-resources closes the response, which frees its connection.
        try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            // IO errors and timeouts both count as unreachable.
            return false;
        }
    }
}
