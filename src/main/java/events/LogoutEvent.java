package events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted on the event bus when a service was signed out or removed; isUserAction tells whether
 * the user asked for it.
 */
public class LogoutEvent implements FavoriteAddedEvent {
    public final Service service;
    /**
     * False when the sign-out or removal happened without the user asking for it.
     */
    public final boolean isUserAction;

    public LogoutEvent(Service service, boolean isUserAction) {
        this.service = service;
        this.isUserAction = isUserAction;
    }
}
