/*
 * A no-argument callback with the same effect as the back action: it forwards to the activity's
 * onBackPressed when an activity is present and returns Unit. The search view uses it for its
 * close click.
 */
package app.publications;

import android.app.Activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class BackPressFallbackAction extends Lambda implements Function0 {
    public final PublicationsSearchController controller;

    public BackPressFallbackAction(PublicationsSearchController publicationsSearchController) {
        super(0);
        this.controller = publicationsSearchController;
    }

    @Override
    public Object invoke() {
        Activity activity = this.controller.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
        return Unit.INSTANCE;
    }
}
