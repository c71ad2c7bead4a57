/*
 * Adds one account action to the settings screen. Its title and subtitle depend on whether the
 * current service has a signed-in user, and either way a tap opens the account flow.
 */
package com.evsanor.pressreader.android.settings;

import android.app.Activity;
import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;

import app.di.AppServices;
import app.settings.SettingsSectionFragment;
import app.util.ServiceAccess;

/**
 * Account settings: the signed-in account (its user name), which opens the account screen; signed
 * out, it opens sign-in.
 */
public class AccountSettingsFragment extends SettingsSectionFragment {

    @Override
    protected void addPreferences(PreferenceScreen screen, Context context) {
        Service service = ServiceAccess.getService();
        // A null service counts as signed out, which also keeps service.userName from being read
        // on null.
        boolean signedIn = service != null && service.isSignedIn();
        addAction(screen, context, signedIn ? R.string.settings_my_account : R.string.sing_in,
                signedIn ? service.userName : null, new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Activity activity = getActivity();
                        // The fragment may be detached when the tap arrives. Then nothing opens,
                        // but the click still counts as handled.
                        if (activity != null) {
                            AppServices.getInstance().getAccount().showAccount(activity, null, 0);
                        }
                        return true;
                    }
                });
    }
}
