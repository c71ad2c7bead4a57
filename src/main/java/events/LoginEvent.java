package events;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import accounts.UserAccount;

/**
 * Posted on the event bus when a user signed in to a service.
 */
public class LoginEvent implements SavedRemovedEvent {
    /**
     * Listeners of SavedRemovedEvent also receive this event, since the class implements it.
     */
    public final Service service;

    /** The account the user signed in with, when known; null otherwise. */
    public final UserAccount account;

    /** The catalog item whose opening asked for this sign-in; null for a plain sign-in. */
    public final CatalogItem item;

    /** What the event says of the session: a login event always leaves the user logged in. */
    public final Data data = new Data(true);

    /** The session state an event reports. */
    public static final class Data {
        public final boolean loggedIn;

        public Data(boolean loggedIn) {
            this.loggedIn = loggedIn;
        }
    }

    /**
     * Both the account and the item stay null.
     */
    public LoginEvent(Service service) {
        this(service, null);
    }

    /**
     * Only the item stays null.
     */
    public LoginEvent(Service service, UserAccount account) {
        this(service, account, null);
    }

    /**
     * All three are stored as given, and any of them may be null.
     */
    public LoginEvent(Service service, UserAccount account, CatalogItem item) {
        this.service = service;
        this.account = account;
        this.item = item;
    }
}
