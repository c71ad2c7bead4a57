/*
 * Fills the content section with a tips switch that is on by default. Only when the settings
 * options enable auto-translation does it add an action row, whose tap is forwarded to the
 * listener that the host screen assigns.
 */
package app.settings;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.evsanor.calgarysun.market2.R;

import app.di.AppServices;

/**
 * Content settings: tips while reading and, where the app translates, the automatic translation
 * page (opened by the settings screen through its listener).
 */
public class ContentSettingsFragment extends SettingsSectionFragment {
    public static final String KEY_SHOW_TIPS = "show_tips";

    public interface ContentSettingsListener {
        void openAutoTranslateSettings();
    }

    /**
     * Assigned by the host; it may stay null.
     */
    public ContentSettingsListener listener;

    @Override
    protected void addPreferences(PreferenceScreen screen, Context context) {
        addSwitch(screen, context, KEY_SHOW_TIPS, R.string.pref_show_tips, true);
        // This is checked each time the preferences are added, so the row appears only if the
        // option is on at that moment.
        if (AppServices.getInstance().getSettings().getSettingsOptions().isAutoTranslateEnabled()) {
            addAction(screen, context, R.string.pref_auto_translate_title, null, new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (listener != null) {
                        listener.openAutoTranslateSettings();
                    }
                    // Returns true so the click counts as handled, even when no listener is set
                    // and nothing opens.
                    return true;
                }
            });
        }
    }
}
