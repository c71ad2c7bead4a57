package app.auth;

/**
 * Authorization of an account through a linked external system, as an order asks for it before
 * the issue is granted.
 */
public final class AuthorizationHelper {
    /**
     * Only a holder for Listener; it cannot be instantiated.
     */
    private AuthorizationHelper() {
    }

    /**
     * Told how an authorization ended: failed with a message (empty when none), authorized for
     * the account, or cancelled by the user.
     */
    public interface Listener {
        void onError(String error);

        void onAuthorized(String accountName, boolean lastAuthSuccess);

        void onCanceled(boolean canceled);
    }
}
