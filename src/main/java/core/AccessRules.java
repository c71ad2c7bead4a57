package core;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import app.util.ServiceAccess;

/**
 * Access rules for reading downloaded issues.
 */
public final class AccessRules {

    private AccessRules() {
    }

    /**
     * True when the current service does not allow reading its issues offline, so access to a
     * downloaded issue has to be confirmed by an order first.
     */
    public static boolean isRestricted(Activity activity) {
        // With no current service the answer is false, so nothing is restricted.
        Service service = ServiceAccess.getService();
        return service != null && service.isOfflineRestricted;
    }
}
