package app.publications;

import android.app.Activity;

import functions.Action;
import runtime.LambdaBase;
import values.VoidValue;

/**
 * Close-button handler for the search view; like the back arrow, it forwards to the activity's
 * back handling.
 */
public final class BackPressFallbackAction extends LambdaBase implements Action {
    public final PublicationsSearchController controller;

    public BackPressFallbackAction(PublicationsSearchController publicationsSearchController) {
        super(0);
        this.controller = publicationsSearchController;
    }

    @Override
    public Object invoke() {
        Activity activity = this.controller.getActivity();
        // Does nothing when the controller is not attached to an activity.
        if (activity != null) {
            activity.onBackPressed();
        }
        return VoidValue.INSTANCE;
    }
}
