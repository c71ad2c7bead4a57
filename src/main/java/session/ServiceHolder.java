package session;

import com.evsanor.pressreader.android.core.Service;

import app.util.ServiceAccess;

/**
 * The service whose catalog the explore hub shows.
 */
public final class ServiceHolder {

    private ServiceHolder() {
    }

    public static Service getCurrent() {
        return ServiceAccess.getService();
    }
}
