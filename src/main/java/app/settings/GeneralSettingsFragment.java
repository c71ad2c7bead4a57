package app.settings;

import android.content.Context;

import androidx.preference.PreferenceScreen;

import com.evsanor.calgarysun.market2.R;

/**
 * General settings: downloads over Wi-Fi only, deleting old issues, and keeping the screen on while
 * reading.
 */
public class GeneralSettingsFragment extends SettingsSectionFragment {
    public static final String KEY_WIFI_ONLY = "download_wifi_only";
    public static final String KEY_AUTO_CLEANUP = "auto_cleanup";
    public static final String KEY_KEEP_SCREEN_ON = "keep_screen_on";

    @Override
    protected void addPreferences(PreferenceScreen screen, Context context) {
        addSwitch(screen, context, KEY_WIFI_ONLY, R.string.pref_download_wifi_only, false);
        addSwitch(screen, context, KEY_AUTO_CLEANUP, R.string.pref_cleanup, false);
        addSwitch(screen, context, KEY_KEEP_SCREEN_ON, R.string.pref_keep_screen_on, false);
    }
}
