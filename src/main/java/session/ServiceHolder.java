package session;

import com.evsanor.pressreader.android.core.Service;

import app.consent.ServiceCallable;
import app.util.ServiceAccess;

/**
 * The service whose catalog the explore hub shows: the one in use, else the app's default service
 * (made on first use, as sign-in makes it), so a reader who never signed in browses the catalog too.
 */
public final class ServiceHolder {

    private ServiceHolder() {
    }

    public static Service getCurrent() {
        Service service = ServiceAccess.getService();
        // The fallback is made only when ServiceAccess has no service, on the calling thread.
        return service != null ? service : ServiceCallable.INSTANCE.call();
    }
}
