package remote;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.Map;

import app.di.AppServices;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleError;
import io.reactivex.internal.functions.Functions;

/**
 * Shortcuts for JSON requests to a service.
 */
public final class JsonRequests {
    /**
     * Path of the effective book licenses of the signed-in account.
     */
    public static final String LICENSES_PATH = "v1/licenses/effective";

    private JsonRequests() {
    }

    /**
     * A GET of the path under the service's url with the given query parameters (may be null).
     */
    public static Single<JsonElement> get(Service service, String path, Map<String, String> query) {
        ServiceRequest request = new ServiceRequest(service, path);
        // A null map adds no parameters. Otherwise each entry becomes one parameter, in the map's
        // iteration order.
        if (query != null) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                request.uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return request.get();
    }

    /**
     * The effective book licenses from the default service; fails when there is none.
     */
    public static Single<JsonElement> fetch() {
        Service service = AppServices.getInstance().getServiceRepository().getDefault();
        // With no default service, the Single fails with an IOException when subscribed; the call
        // itself does not throw.
        if (service == null) {
            return new SingleError<>(Functions.justCallable(new IOException("No service")));
        }
        ServiceRequest request = new ServiceRequest(service, LICENSES_PATH);
        // The licences belong to the signed-in account, so the request is marked as needing its
        // sign-in.
        request.requiresAuth = true;
        return request.get();
    }
}
