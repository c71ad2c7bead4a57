/*
 * Click handler for FreeTrialExpiredController that forwards to its FreeTrialActions listener.
 * Action 0 calls onSubscribe for a signed-in user and onSignIn for anyone else. Every other action
 * calls onMaybeLater. With no listener set, a click does nothing.
 */
package app.home;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ToggleClickListener implements View.OnClickListener {
    public final int action;
    public final FreeTrialExpiredController controller;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FreeTrialExpiredController trialController = this.controller;
                Intrinsics.checkNotNullParameter(trialController, "this$0");
                // isSignedIn is checked on each click, so signing in while the screen is open
                // switches this button to subscribe without a new listener.
                if (trialController.isSignedIn()) {
                    FreeTrialExpiredController.FreeTrialActions actions = trialController.listener;
                    if (actions != null) {
                        actions.onSubscribe();
                    }
                } else {
                    FreeTrialExpiredController.FreeTrialActions actions = trialController.listener;
                    if (actions != null) {
                        actions.onSignIn();
                    }
                }
                return;
            default:
                FreeTrialExpiredController freeTrialExpiredController = this.controller;
                Intrinsics.checkNotNullParameter(freeTrialExpiredController, "this$0");
                FreeTrialExpiredController.FreeTrialActions freeTrialActions = freeTrialExpiredController.listener;
                if (freeTrialActions != null) {
                    freeTrialActions.onMaybeLater();
                    return;
                }
                return;
        }
    }

    public ToggleClickListener(FreeTrialExpiredController controller, int action) {
        this.action = action;
        this.controller = controller;
    }
}
