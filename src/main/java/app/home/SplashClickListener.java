/*
 * Does the same dispatch as SplashButtonListener but is typed on BaseSplashController, so any
 * splash subclass can use it. Action 0 calls the callback's onDismiss and every other action calls
 * onSignIn.
 */
package app.home;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SplashClickListener implements View.OnClickListener {
    public final int action;
    public final BaseSplashController controller;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                BaseSplashController splashController = this.controller;
                Intrinsics.checkNotNullParameter(splashController, "this$0");
                // listener is read at click time, so a callback set or replaced after this object
                // was created is still used. When it is null, the click is ignored.
                BaseSplashController.SplashCallback splashCallback = splashController.listener;
                if (splashCallback != null) {
                    splashCallback.onDismiss();
                    return;
                }
                return;
            default:
                BaseSplashController splashController2 = this.controller;
                Intrinsics.checkNotNullParameter(splashController2, "this$0");
                BaseSplashController.SplashCallback splashCallback2 = splashController2.listener;
                if (splashCallback2 != null) {
                    splashCallback2.onSignIn();
                    return;
                }
                return;
        }
    }

    public SplashClickListener(BaseSplashController controller, int action) {
        this.action = action;
        this.controller = controller;
    }
}
