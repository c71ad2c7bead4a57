/*
 * Click listener for an OnboardingIntroFragment that either hands control on to a continue
 * callback or a dialog, or closes the fragment with result 0.
 */
package app.publications2;

import android.os.Bundle;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppServices;
import onboarding2.OnboardingManager;

import com.bluelinelabs.conductor.Controller;

// which: 0 = continue action, otherwise finish the intro
public final class ClickHandler implements View.OnClickListener {
    public final int which;
    public final OnboardingIntroFragment fragment;

    public ClickHandler(OnboardingIntroFragment onboardingIntroFragment, int i) {
        this.which = i;
        this.fragment = onboardingIntroFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.which;
        if (i != 0) {
            OnboardingIntroFragment onboardingIntroFragment = this.fragment;
            if (AppServices.getInstance().getSettings().onboarding.active) {
                OnboardingManager manager = OnboardingManager.INSTANCE;
                // Throws a NullPointerException when the onboarding delegate is unset, so this
                // branch requires it whenever onboarding is active.
                Intrinsics.checkNotNull(OnboardingManager.delegate);
                AppServices.getInstance().getNetworkManager().refresh();
            }
            onboardingIntroFragment.finishWithResult(0);
            return;
        }
        OnboardingIntroFragment onboardingIntroFragment2 = this.fragment;
        OnboardingIntroFragment.OnboardingCallback onboardingCallback = onboardingIntroFragment2.callback;
        // A registered callback takes precedence, and the dialog is shown only when none is set.
        if (onboardingCallback != null) {
            onboardingCallback.onContinue();
            return;
        }
        Controller controller = AppServices.getInstance().getNavigator().showDialog(onboardingIntroFragment2.getDialogRouter(), new Bundle(), -1);
        if (controller != null) {
            // Making the fragment the dialog's target controller lets the dialog report back to
            // it; with a null controller nothing is linked.
            controller.setTargetController(onboardingIntroFragment2);
        }
    }
}
