package app.email;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;

import app.social.SocialAuthProvider;

/**
 * Signing in with the account's e-mail (user name) and password. The sign-in screen handles it
 * itself, on its login form; authorize only reports that it must be used that way.
 */
public class EmailProvider extends SocialAuthProvider {
    public static final String ID = "email";

    public final Context context;

    public EmailProvider(Context context) {
        super(ID);
        this.context = context;
    }

    @Override
    public String title() {
        return context.getString(R.string.email_address);
    }

    @Override
    public int backgroundColorRes() {
        // Platform colours: a white background with black text, whatever the app's theme.
        return android.R.color.white;
    }

    @Override
    public int textColorRes() {
        return android.R.color.black;
    }

    @Override
    public int iconRes() {
        return android.R.drawable.ic_dialog_email;
    }

    @Override
    public void authorize(Activity activity, Service service, boolean newAccount, Bundle extras, AuthCallback callback) {
        // A null callback makes this do nothing; otherwise it always fails with a null error,
        // since this provider never signs in here.
        if (callback != null) {
            callback.onError(null);
        }
    }
}
