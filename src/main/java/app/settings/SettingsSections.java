/*
 * Maps a settings section id to the string resource that titles that section, so rows and pages
 * can be labelled from the id alone.
 */
package app.settings;

import com.evsanor.calgarysun.market2.R;

/**
 * The sections of the settings by id: 1 general, 2 content, 3 account, 4 notifications,
 * 5 privacy, 6 about.
 */
public final class SettingsSections {
    private SettingsSections() {
    }

    public static int titleOf(int id) {
        switch (id) {
            case 1:
                return R.string.settings_section_general;
            case 2:
                return R.string.settings_section_content;
            case 3:
                return R.string.settings_section_account;
            case 4:
                return R.string.settings_section_notifications;
            case 5:
                return R.string.settings_section_privacy;
            // Id 6 lands here, and so does any id outside 1 to 5, such as 0 or 7; those get the
            // about title rather than an error.
            default:
                return R.string.more_about;
        }
    }
}
