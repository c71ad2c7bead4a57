package app.events;

import accounts.UserAccount;

/**
 * The service's answer to a sign-in request: the account it signed in to.
 */
public final class AuthResponse {
    /**
     * Final: the account is fixed once the response is built.
     */
    public final UserAccount account;

    public AuthResponse(UserAccount account) {
        this.account = account;
    }
}
