package account;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.concurrent.Callable;

import app.login.ServiceRows;
import bus.EventBus;
import events.LogoutEvent;

/**
 * Ends the account of a service on this device, off the main thread: mode 2 deletes the account on
 * the server (DELETE v1/accounts/current) and then signs out; mode 3 signs out (tells the server,
 * POST auth/SignOut, whose failure does not keep the user signed in).
 */
public final class ServiceLoader implements Callable<Object> {
    public final Service service;
    public final int mode;

    public ServiceLoader(Service service, int mode) {
        this.service = service;
        this.mode = mode;
    }

    @Override
    public Object call() throws Exception {
        // With no service nothing is sent or changed, and FALSE is returned instead of TRUE.
        if (service == null) {
            return Boolean.FALSE;
        }
        if (mode == 2) {
            ApiRequest request = new ApiRequest(service, "v1/accounts/current");
            // The delete is sent with requiresAuth set; the sign-out request is not.
            request.requiresAuth = true;
            // A failed delete throws out of call before the sign-out, so the device keeps the
            // account.
            request.delete().blockingGet();
        } else {
            // Only RuntimeException is caught; blockingGet rethrows failures as unchecked
            // exceptions.
            try {
                ApiRequest request = new ApiRequest(service, "auth/SignOut");
                request.post().blockingGet();
            } catch (RuntimeException ignored) {
                // Signing out on the device does not depend on reaching the server.
            }
        }
        signOut(service);
        return Boolean.TRUE;
    }

    /**
     * Forgets the account on the device: the service stays (it is the content service) but loses
     * its user, activation and profile, and the app is told that the user signed out of it.
     */
    public static void signOut(Service service) {
        service.userName = null;
        service.logonName = null;
        service.fullName = null;
        service.activationNumber = null;
        // The service falls back to a device account instead of being removed.
        service.activationType = Service.ActivationType.DeviceAccount;
        service.userInfo = null;
        service.photoUrl = null;
        service.authorized = false;
        // The row is saved before the event is posted, so it is already signed out when listeners
        // run.
        ServiceRows.save(service);
        EventBus.INSTANCE.post(new LogoutEvent(service, true));
    }
}
