package services;

import com.evsanor.pressreader.android.core.Service;

import app.util.ServiceAccess;

/**
 * The service a filtered list loads its titles from.
 */
public final class CurrentService {

    private CurrentService() {
    }

    public static Service get() {
        // Not cached: each call asks ServiceAccess again.
        return ServiceAccess.getService();
    }
}
