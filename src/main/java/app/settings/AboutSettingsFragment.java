/*
 * Fills the About section. The first row shows the version text, built by AboutViewModel from the
 * service repository's general info. Two rows follow that open the URLs in the terms-of-use and
 * privacy-policy string resources.
 */
package app.settings;

import android.content.Context;

import androidx.preference.PreferenceScreen;

import com.evsanor.calgarysun.market2.R;

import app.about.AboutViewModel;
import app.config2.GeneralInfo;
import app.di.AppServices;

/**
 * About: the app's version, the terms of use and the privacy policy.
 */
public class AboutSettingsFragment extends SettingsSectionFragment {

    @Override
    protected void addPreferences(PreferenceScreen screen, Context context) {
        GeneralInfo info = AppServices.getInstance().getServiceRepository().generalInfo;
        // No click listener is passed for the version row.
        addAction(screen, context, R.string.more_about, new AboutViewModel(context, info).versionText, null);
        addLink(screen, context, R.string.terms_of_use, context.getString(R.string.terms_of_use_url));
        addLink(screen, context, R.string.privacy_policy, context.getString(R.string.privacy_policy_url));
    }
}
