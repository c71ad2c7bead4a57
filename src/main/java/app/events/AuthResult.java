package app.events;

import android.os.Bundle;

import accounts.UserAccount;

/**
 * The result of a sign-in: whether it succeeded, the account signed in to, the bundle that the
 * sign-in screen returned, and the value the caller's flow goes on with on failure.
 */
public final class AuthResult {
    public final boolean success;
    public final UserAccount account;
    public final Bundle bundle;
    public final Object value;

    public AuthResult(boolean success, UserAccount account, Bundle bundle, Object value) {
        this.success = success;
        this.account = account;
        this.bundle = bundle;
        this.value = value;
    }

    public Bundle getBundle() {
        // Returns the bundle itself, not a copy, so a change made through it shows to every holder
        // of this result.
        return bundle;
    }
}
