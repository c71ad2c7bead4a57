package settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsanor.calgarysun.market2.R;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.config2.AppConfig;
import connection.ConnectionInfo;

/**
 * The user's settings of the app; userAgent is what web requests identify the app with: app name
 * and version (e.g. "Calgary_Sun/1.2"), then the system's HTTP agent.
 */
public class UserSettings {
    public static final String KEY_NEWSPAPER_SORT = "newspaper_sort_type";
    public static final String KEY_OPTION_ENABLED = "user_option_enabled";

    public final String userAgent;
    /** The app's preferences, where the user's settings are kept. */
    public final SharedPreferences preferences;

    public UserSettings(Context context) {
        this.preferences = context.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
        String version = ConnectionInfo.from(context).versionName;
        // The property may be missing or empty. Then only the app part is sent.
        String systemAgent = System.getProperty("http.agent");
        // Spaces in the app name become underscores, so the app part is a single token. An empty
        // version drops the slash: "My App" and "1.2" give "My_App/1.2", and "My App" alone gives
        // "My_App".
        String appAgent = context.getString(R.string.app_name).replace(' ', '_') + (version.isEmpty() ? "" : "/" + version);
        this.userAgent = systemAgent != null && !systemAgent.isEmpty() ? appAgent + " " + systemAgent : appAgent;
    }

    /** The order the user chose for lists of newspapers; by date until one is chosen. */
    public NewspaperFilter.SortType getNewspaperSortType() {
        String stored = preferences.getString(KEY_NEWSPAPER_SORT, null);
        if (stored != null) {
            // A stored name that matches no SortType falls back to Date instead of failing.
            try {
                return NewspaperFilter.SortType.valueOf(stored);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return NewspaperFilter.SortType.Date;
    }

    public void setNewspaperSortType(NewspaperFilter.SortType sortType) {
        // Stored by enum name, so renaming a SortType constant sends users back to Date.
        preferences.edit().putString(KEY_NEWSPAPER_SORT, sortType.name()).apply();
    }

    /** The user's answer to the More screen's confirmation option; on until the user turns it down. */
    public boolean isOptionEnabled() {
        return preferences.getBoolean(KEY_OPTION_ENABLED, true);
    }

    public void setOptionEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_OPTION_ENABLED, enabled).apply();
    }
}
