package app.auth;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;

import app.core.ServiceRepository;

/**
 * The tokens the app hands to pages of the service that it shows: for a web view, the short-lived
 * access token of the default service's signed-in account (GET auth/AccessToken).
 */
public class AppToken {

    /** What the token is for. */
    public enum TokenType {
        WEBVIEW
    }

    public final ServiceRepository services;

    public AppToken(ServiceRepository services) {
        this.services = services;
    }

    /**
     * The token for that use; "" without a signed-in account or when the service gives none.
     * Blocks; run it off the main thread.
     */
    public String getToken(TokenType type) {
        Service service = services.getDefault();
        // With no default service, or an anonymous one, no request is made at all.
        if (service == null || service.isAnonymous()) {
            return "";
        }
        try {
            return AuthService.requestAccessToken(service);
        } catch (AuthService.TokenRetrievalException e) {
            return "";
        }
    }
}
