/*
 * Shared as one instance; each sign-in event is logged and then, when the app's services, session
 * holder and event service are all present, that service replaces the session's active service.
 */
package handlers;

import app.di.AppServices;
import app.handlers.AppLog;
import events.LoginEvent;
import io.reactivex.functions.Consumer;

/**
 * On sign-in, makes the signed-in service the session's active service.
 */
public final class LoginEventHandler implements Consumer<LoginEvent> {
    public static final LoginEventHandler INSTANCE = new LoginEventHandler();

    private LoginEventHandler() {
    }

    @Override
    public void accept(LoginEvent event) {
        AppLog.info("Session", "Signed in to " + event.service);
        AppServices services = AppServices.getInstance();
        // Any missing one leaves the active service as it was.
        if (services != null && services.sessionHolder != null && event.service != null) {
            services.sessionHolder.activeService = event.service;
        }
    }
}
