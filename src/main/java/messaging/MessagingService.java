/*
 * Stores the push token as a string in the app's private preferences file "messaging" under key
 * "push_token", and reads it back; getToken gives null until a token has been stored.
 */
package messaging;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the token under which the push service reaches this device.
 */
public final class MessagingService {
    public static final String PREFERENCES = "messaging";
    public static final String KEY_TOKEN = "push_token";

    public final Context context;

    public MessagingService(Context context) {
        this.context = context;
    }

    public void updateToken(String token) {
        // apply updates the in-memory preferences at once and writes to disk later.
        preferences().edit().putString(KEY_TOKEN, token).apply();
    }

    public String getToken() {
        return preferences().getString(KEY_TOKEN, null);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
