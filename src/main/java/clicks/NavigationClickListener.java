package clicks;

import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

/**
 * A close or back button of a dialog page: closes the change password form through its host, or
 * takes a screen off its router.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final ChangePasswordView form;
    public final Controller controller;

    public NavigationClickListener(ChangePasswordView form) {
        this.form = form;
        this.controller = null;
    }

    public NavigationClickListener(Controller controller) {
        this.form = null;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // In form mode the tap never reaches the router; with no listener it does nothing.
        if (form != null) {
            if (form.getListener() != null) {
                form.getListener().close();
            }
            return;
        }
        Router router = controller.getRouter();
        // popController returns false when the controller is not on this router; then the
        // activity's back press handles it. With no router or activity, nothing happens.
        if (router != null && !router.popController(controller) && controller.getActivity() != null) {
            controller.getActivity().onBackPressed();
        }
    }
}
