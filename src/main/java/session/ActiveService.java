package session;

import com.evsanor.pressreader.android.core.Service;

import app.util.ServiceAccess;

/**
 * The service that the user works with now.
 */
public final class ActiveService {
    private ActiveService() {
    }

    public static Service get() {
        // Asks ServiceAccess at each call; the result is not kept.
        return ServiceAccess.getService();
    }
}
