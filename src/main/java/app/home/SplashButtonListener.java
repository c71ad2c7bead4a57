/*
 * Forwards the two splash buttons of SplashViewController to its SplashCallback. Action 0 calls
 * onDismiss and any other action calls onSignIn. SplashViewController wires action 0 to the
 * try-for-free button and 1 to the sign-in button.
 */
package app.home;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SplashButtonListener implements View.OnClickListener {
    public final int action;
    public final SplashViewController controller;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SplashViewController splashViewController = this.controller;
                Intrinsics.checkNotNullParameter(splashViewController, "this$0");
                BaseSplashController.SplashCallback splashCallback = splashViewController.listener;
                // A null listener makes the click a no-op rather than an error.
                if (splashCallback != null) {
                    splashCallback.onDismiss();
                    return;
                }
                return;
            default:
                SplashViewController splashViewController2 = this.controller;
                Intrinsics.checkNotNullParameter(splashViewController2, "this$0");
                BaseSplashController.SplashCallback splashCallback2 = splashViewController2.listener;
                if (splashCallback2 != null) {
                    splashCallback2.onSignIn();
                    return;
                }
                return;
        }
    }

    public SplashButtonListener(SplashViewController controller, int action) {
        this.action = action;
        this.controller = controller;
    }
}
