/*
 * Lazily created singleton whose construction records the install time of the running app version,
 * once for each version name.
 */
package app.core;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

import app.config2.AppSettings;
import app.di.AppContainer;
import app.di.AppServices;
import dates.DateFormats;

public class VersionChecker {

    public AppSettings settings;
    public static VersionChecker instance;
    public int checkCount = 0;
    public long lastCheckTime = 0;

    public VersionChecker() {
        settings = ((AppContainer) AppServices.getInstance().component).appSettingsProvider.get();
        String prevVer = settings.preferences.getString("current_version_installed_time", null);
        SimpleDateFormat dateFormat = DateFormats.FORMAT;
        if (!TextUtils.isEmpty(prevVer)) {
            // The stored value is split on a literal pipe, escaped because split takes a regex,
            // and only its first segment is compared.
            String[] ver = prevVer.split("\\|");
            // A match with the running versionName keeps the stored time; a missing, empty or
            // different value leads to saving a new one.
            if (settings.appInfo.versionName.equals(ver[0])) {
                return;
            }
        }
        settings.saveCurrentVersionInstalledTime();
    }

    public static VersionChecker getInstance() {
        if (instance == null) {
            synchronized (VersionChecker.class) {
                if (instance == null) {
                    instance = new VersionChecker();
                }
            }
        }
        return instance;
    }
}
