/*
 * Opens the account screen on the profile view's router when tapped, and does nothing when the
 * view's context yields no router.
 */
package app.ui.callbacks;

import android.view.View;

import app.di.AppServices;
import navigation.PageController;

import com.evsanor.pressreader.android.reading.nativeflow.flows.ProfileView;

public class ProfileBackClickListener implements View.OnClickListener {
    public final ProfileView view;

    public ProfileBackClickListener(ProfileView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        com.bluelinelabs.conductor.Router router = PageController.router(view.getContext());
        if (router != null) {
            AppServices.getInstance().getAccount().openAccount(router);
        }
    }
}
