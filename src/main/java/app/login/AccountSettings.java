package app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

/**
 * The account settings kept on the device: the client name that sign-in sends for this device
 * (the device model until the user types another one).
 */
public class AccountSettings {
    private static final String PREFERENCES = "account_settings";
    private static final String CLIENT_NAME = "client_name";

    private final SharedPreferences preferences;

    public AccountSettings(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getClientName() {
        String stored = preferences.getString(CLIENT_NAME, null);
        // An empty stored name counts as none, so clearing the name brings back the default.
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }
        String model = Build.MODEL;
        // Never returns an empty name: the model, or "Android" when the model is empty too.
        return TextUtils.isEmpty(model) ? "Android" : model;
    }

    public void setClientName(String clientName) {
        // apply() writes in the background, but a read right after already sees the new value.
        preferences.edit().putString(CLIENT_NAME, clientName).apply();
    }
}
