package app.config2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's user settings kept in its default shared preferences, with the installed package's
 * info. The preferences are reachable under the names the callers use (preferences, prefs, store).
 */
public class AppSettings {

    public static final String KEY_TEXT_SCALE = "text_view_scale_native";
    public static final String KEY_VERSION_INSTALLED_TIME = "current_version_installed_time";

    public final SharedPreferences preferences;
    public final SharedPreferences prefs;
    public final SharedPreferences store;
    public final PackageInfo appInfo;
    /** The build's options (the auto-download prompt's limits); the defaults until the app sets them. */
    public settings.BuildConfiguration config = new settings.BuildConfiguration();

    public AppSettings(Context context) {
        // This package name plus "_preferences", in private mode, is the file Android's default
        // shared preferences use.
        this(context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE), readPackageInfo(context));
    }

    /** The injector's form (ProviderFactory): the user settings of the context. */
    public AppSettings(Context context, AppConfig config, dagger.Lazy navigator, app.settings.LocalSettings localSettings) {
        this(context);
    }

    public AppSettings(SharedPreferences preferences, PackageInfo appInfo) {
        this.preferences = preferences;
        // All three names hold one preferences object, so a write through any of them is seen
        // through the others.
        this.prefs = preferences;
        this.store = preferences;
        this.appInfo = appInfo;
    }

    private static PackageInfo readPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Cannot happen for the app's own package; an empty info keeps callers working.
            PackageInfo info = new PackageInfo();
            info.packageName = context.getPackageName();
            info.versionName = "";
            return info;
        }
    }

    /** The text scale step chosen by the user; 0 is the default size. */
    public int getTextScale() {
        return preferences.getInt(KEY_TEXT_SCALE, 0);
    }

    /** Stores "version|time" for the installed version, time in milliseconds since the epoch. */
    public void saveCurrentVersionInstalledTime() {
        // A missing version name gives a value starting with "|"; version 5.2 gives "5.2|"
        // followed by the millisecond time.
        String version = appInfo != null && appInfo.versionName != null ? appInfo.versionName : "";
        // apply() shows the value in memory at once and writes the file in the background.
        preferences.edit().putString(KEY_VERSION_INSTALLED_TIME, version + "|" + System.currentTimeMillis()).apply();
    }
}
