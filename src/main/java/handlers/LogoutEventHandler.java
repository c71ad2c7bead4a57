/*
 * Shared as one instance; each sign-out event is logged, noting when the user did it, and the
 * session's active service is cleared if the event names no service or names that active service.
 */
package handlers;

import java.util.Objects;

import app.di.AppServices;
import app.handlers.AppLog;
import events.LogoutEvent;
import io.reactivex.functions.Consumer;
import session.SessionHolder;

/**
 * On sign-out, clears the session's active service if it was the one signed out.
 */
public final class LogoutEventHandler implements Consumer<LogoutEvent> {
    public static final LogoutEventHandler INSTANCE = new LogoutEventHandler();

    private LogoutEventHandler() {
    }

    @Override
    public void accept(LogoutEvent event) {
        AppLog.info("Session", "Signed out of " + event.service + (event.isUserAction ? " by the user" : ""));
        AppServices services = AppServices.getInstance();
        SessionHolder session = services != null ? services.sessionHolder : null;
        // An event with a null service clears any active service; an event for another service
        // leaves the session as it was.
        if (session != null && (event.service == null || Objects.equals(event.service, session.activeService))) {
            session.activeService = null;
        }
    }
}
