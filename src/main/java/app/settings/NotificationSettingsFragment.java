package app.settings;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.evsanor.calgarysun.market2.R;

import java.util.ArrayList;

import app.ui.callbacks.EventRouter;

/**
 * The notifications section of the settings: whether the app shows notifications, and, once the
 * hidden options were opened (three quick taps on the version in About), the developer mode
 * switch, which three quick taps on the hidden options' row turn on and off.
 */
public class NotificationSettingsFragment extends SettingsSectionFragment {
    /** Section id of this section in the settings' menu. */
    public static final int SECTION_ID = 4;
    public static final String KEY_NOTIFICATIONS = "notifications_enabled";
    public static final String KEY_DEVELOPER_MODE = "developer_mode";

    /**
     * Static, so these flags hold across screens for the life of the process.
     */
    public static boolean isNotificationsEnabled = true;
    public static boolean hiddenOptionsEnabled;
    public static boolean developerMode;

    private final ArrayList<Long> clickTimes = new ArrayList<>();

    @Override
    protected void addPreferences(PreferenceScreen screen, Context context) {
        SwitchPreferenceCompat notifications = addSwitch(screen, context, KEY_NOTIFICATIONS, R.string.pref_notifications, true);
        // The flag is read from the stored preference each time the section is built, so it
        // matches the switch.
        isNotificationsEnabled = getPreferenceManager().getSharedPreferences().getBoolean(KEY_NOTIFICATIONS, true);
        notifications.setOnPreferenceChangeListener((preference, newValue) -> {
            // Returning true lets the preference store the new value as well.
            isNotificationsEnabled = Boolean.TRUE.equals(newValue);
            return true;
        });
        if (hiddenOptionsEnabled) {
            Preference hidden = addAction(screen, context, R.string.pref_hidden_options, null,
                    new EventRouter(clickTimes, requireActivity()));
            hidden.setKey("hidden_options");
            SwitchPreferenceCompat developer = addSwitch(screen, context, KEY_DEVELOPER_MODE, R.string.pref_developer_mode, false);
            // Not stored: the switch shows the static developerMode and only changes that, so
            // developer mode ends with the process.
            developer.setPersistent(false);
            developer.setChecked(developerMode);
            developer.setOnPreferenceChangeListener((preference, newValue) -> {
                developerMode = Boolean.TRUE.equals(newValue);
                return true;
            });
        }
    }
}
