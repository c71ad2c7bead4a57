package session;

import com.evsanor.pressreader.android.core.Service;

/**
 * The service the user is signed in to at the moment, kept up to date by the login and logout
 * handlers; null when nobody is signed in.
 */
public class SessionHolder {
    public volatile Service activeService;

    public boolean isAuthorized() {
        return activeService != null;
    }

    /**
     * A service is supported when it is linked and usable: active and enabled.
     */
    public boolean isServiceSupported(Service service) {
        return service != null && service.isActive() && service.isEnabled();
    }
}
