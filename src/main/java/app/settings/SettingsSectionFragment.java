package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import app.di.AppServices;

/**
 * A section of the settings: a list of preferences built in code. Switches keep their value in the
 * app's default shared preferences under their key, so a choice stays after a restart; links
 * open their page.
 */
public abstract class SettingsSectionFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Preferences are created with the preference manager's context, the one the screen is
        // built for.
        Context context = getPreferenceManager().getContext();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        // Preferences are added before the screen is set, so the screen is complete when attached.
        addPreferences(screen, context);
        setPreferenceScreen(screen);
    }

    /**
     * Subclasses add their rows here; it runs on every onCreatePreferences.
     */
    protected abstract void addPreferences(PreferenceScreen screen, Context context);

    /**
     * The default applies only while no value is stored under key; a stored choice wins.
     */
    protected static SwitchPreferenceCompat addSwitch(PreferenceScreen screen, Context context, String key, int titleRes,
                                                      boolean defaultValue) {
        SwitchPreferenceCompat preference = new SwitchPreferenceCompat(context);
        preference.setKey(key);
        preference.setTitle(titleRes);
        preference.setDefaultValue(defaultValue);
        // Leaves no empty icon gap at the start of the row.
        preference.setIconSpaceReserved(false);
        screen.addPreference(preference);
        return preference;
    }

    protected static Preference addAction(PreferenceScreen screen, Context context, int titleRes, CharSequence summary,
                                          Preference.OnPreferenceClickListener listener) {
        Preference preference = new Preference(context);
        preference.setTitle(titleRes);
        preference.setSummary(summary);
        // An action holds no value and has no key, so nothing is stored for it.
        preference.setPersistent(false);
        preference.setIconSpaceReserved(false);
        preference.setOnPreferenceClickListener(listener);
        screen.addPreference(preference);
        return preference;
    }

    /** A preference that opens url in the browser; nothing is added for an empty url. */
    protected Preference addLink(PreferenceScreen screen, Context context, int titleRes, final String url) {
        // For a null or empty url no row is added and the caller gets null.
        if (url == null || url.isEmpty()) {
            return null;
        }
        return addAction(screen, context, titleRes, null, new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The activity is looked up at tap time, not when the row is built. Returning true
                // marks the tap as handled.
                AppServices.getInstance().getAccount().openUrl(getActivity(), url);
                return true;
            }
        });
    }
}
