/*
 * Wraps a no-argument callback that asks the controller's current activity to handle a back press,
 * then returns Unit.
 */
package app.publications;

import android.app.Activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class BackPressAction extends Lambda implements Function0 {
    public final PublicationsSearchController controller;

    public BackPressAction(PublicationsSearchController publicationsSearchController) {
        super(0);
        this.controller = publicationsSearchController;
    }

    @Override
    public Object invoke() {
        Activity activity = this.controller.getActivity();
        // getActivity() is null while the controller has no activity, and then nothing happens.
        if (activity != null) {
            activity.onBackPressed();
        }
        return Unit.INSTANCE;
    }
}
