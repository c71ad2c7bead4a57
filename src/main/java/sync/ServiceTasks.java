package sync;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.google.gson.JsonObject;

import app.util.Cache;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;
import onboarding2.OnboardingStatus;

/**
 * Keeps an onboarding status for a service: on the device, and, for a signed-in service, on the
 * service too (POST v1/onboarding {"status": code}); a refused upload leaves the device's copy.
 */
public final class ServiceTasks implements Function<OnboardingStatus, CompletableSource> {
    public final Service service;
    public final int kind;

    public ServiceTasks(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public CompletableSource apply(OnboardingStatus status) {
        // The device copy is written first, for every service, signed in or not.
        Completable local = Cache.setStatus(new Cache(27), status, service, 0);
        // Without an activation number only the device copy is kept, and nothing is uploaded.
        if (service == null || TextUtils.isEmpty(service.activationNumber)) {
            return local;
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", status.getCode());
        ServiceRequest request = new ServiceRequest(service, "v1/onboarding").setBody(body);
        request.requiresAuth = true;
        // andThen uploads only after the local write completes. onErrorComplete turns a refused
        // upload into success.
        return local.andThen(request.post().ignoreElement().onErrorComplete());
    }
}
