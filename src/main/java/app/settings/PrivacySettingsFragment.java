/*
 * Fills the privacy section with a usage-statistics switch, stored under KEY_USAGE_STATISTICS and
 * on by default, followed by a link row to the URL in the privacy-policy string resource.
 */
package app.settings;

import android.content.Context;

import androidx.preference.PreferenceScreen;

import com.evsanor.calgarysun.market2.R;

/**
 * Privacy settings: whether usage statistics are shared, and the privacy policy.
 */
public class PrivacySettingsFragment extends SettingsSectionFragment {
    public static final String KEY_USAGE_STATISTICS = "usage_statistics";

    @Override
    protected void addPreferences(PreferenceScreen screen, Context context) {
        addSwitch(screen, context, KEY_USAGE_STATISTICS, R.string.pref_usage_statistics, true);
        addLink(screen, context, R.string.privacy_policy, context.getString(R.string.privacy_policy_url));
    }
}
