package events;

import com.evsanor.pressreader.android.core.Service;

import accounts.UserAccount;

/**
 * Posted on the event bus when a user signed in to a service.
 */
public class LoginEvent {
    public final Service service;

    /** The account the user signed in with, when known; null otherwise. */
    public final UserAccount account;

    public LoginEvent(Service service) {
        this(service, null);
    }

    public LoginEvent(Service service, UserAccount account) {
        this.service = service;
        this.account = account;
    }
}
