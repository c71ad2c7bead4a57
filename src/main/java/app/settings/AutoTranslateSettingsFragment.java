package app.settings;

import android.content.Context;

import androidx.preference.PreferenceScreen;

import com.evsanor.calgarysun.market2.R;

/**
 * Automatic translation: whether articles are translated into the reader's language by themselves.
 */
public class AutoTranslateSettingsFragment extends SettingsSectionFragment {
    /**
     * The key under which the choice is stored; renaming it loses readers' saved choice. Off by
     * default.
     */
    public static final String KEY_AUTO_TRANSLATE = "auto_translate_enabled";

    @Override
    protected void addPreferences(PreferenceScreen screen, Context context) {
        addSwitch(screen, context, KEY_AUTO_TRANSLATE, R.string.pref_auto_translate_enabled, false);
    }
}
