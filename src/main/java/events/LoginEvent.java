package events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted on the event bus when a user signed in to a service.
 */
public class LoginEvent {
    public final Service service;

    public LoginEvent(Service service) {
        this.service = service;
    }
}
