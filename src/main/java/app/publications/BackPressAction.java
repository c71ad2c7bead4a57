package app.publications;

import android.app.Activity;

import functions.Action;
import runtime.LambdaBase;
import values.VoidValue;

/**
 * Back-arrow handler for the search view; it forwards to the activity's back handling.
 */
public final class BackPressAction extends LambdaBase implements Action {
    public final PublicationsSearchController controller;

    public BackPressAction(PublicationsSearchController publicationsSearchController) {
        super(0);
        this.controller = publicationsSearchController;
    }

    @Override
    public Object invoke() {
        Activity activity = this.controller.getActivity();
        // The controller can be detached, so with no activity the click does nothing.
        if (activity != null) {
            activity.onBackPressed();
        }
        return VoidValue.INSTANCE;
    }
}
