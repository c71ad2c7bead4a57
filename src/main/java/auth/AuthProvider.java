package auth;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import app.auth.AuthorizationHelper;

/**
 * An outside system that authorizes the user's account for a service (for example a linked
 * library account that grants issues), identified by its id.
 */
public interface AuthProvider {

    String getId();

    /**
     * Authorizes the account for the service; the external id names the user's account in the
     * outside system. The listener is told how it ended.
     */
    void authorize(Activity activity, Service service, boolean interactive, String externalId,
                   AuthorizationHelper.Listener listener);
}
