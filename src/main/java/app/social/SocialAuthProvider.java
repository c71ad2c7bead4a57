package app.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;

/**
 * A way to sign in that the sign-in screen offers as a button ("Continue with ..."): its id, how
 * its button looks, and how it signs a user in. A provider that signs in outside the app calls
 * back with the key that the service exchanges for the account (AuthCallback), or that the user
 * gave up (CancelCallback, when the callback implements it).
 */
public abstract class SocialAuthProvider {

    public interface AuthCallback {
        void onError(String message);

        void onAuthorized(String authKey, boolean isEmailAuth);
    }

    public interface CancelCallback {
        void onCancelled();
    }

    /**
     * What SocialAuthManager matches in findProvider and cancel.
     */
    public final String id;

    protected SocialAuthProvider(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public abstract String title();

    public abstract int backgroundColorRes();

    public abstract int textColorRes();

    public abstract int iconRes();

    /**
     * Defaults to the title; override it where the spoken label should differ.
     */
    public String contentDescription(Context context) {
        return title();
    }

    /**
     * Starts signing in to service; newAccount tells the provider that the service has no account
     * yet, extras carries provider options (may be null).
     */
    public abstract void authorize(Activity activity, Service service, boolean newAccount, Bundle extras, AuthCallback callback);

    /** True when the result was the provider's own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The default false lets the manager offer the result to the next provider.
        return false;
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
    }

    /** Tells the callback that the user gave up, when it listens for that. */
    protected static void cancel(AuthCallback callback) {
        // A callback that does not implement CancelCallback hears nothing when the user gives up,
        // not even onError.
        if (callback instanceof CancelCallback) {
            ((CancelCallback) callback).onCancelled();
        }
    }
}
