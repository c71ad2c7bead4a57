/*
 * Splash screen with two states set by visibility. The loading state hides the logo, caption and
 * buttons and shows the progress bar, and the buttons state reverses this. Button clicks go
 * through SplashButtonListener to the SplashCallback in listener, and activity results go to that
 * same callback. The state is saved as whether the sign-in button is visible, then restored into
 * the matching state. Showing the buttons also arms TransitionCleanupListener, which clears the
 * layout transitions of the buttons and logo groups once they end.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;
import com.evsanor.calgarysun.market2.R;
import app.payment2.BaseFragment2;

public final class SplashViewController extends BaseSplashController {
    @Override
    public boolean onActivityResult(BaseFragment2 baseFragment, int requestCode, Intent data) {
        // Returns false when no callback is set; otherwise it returns the callback's own answer.
        SplashCallback splashCallback = this.listener;
        if (splashCallback == null) {
            return false;
        }
        return splashCallback.onActivityResult(baseFragment, requestCode, data);
    }

    @Override
    public void showLoadingState() {
        View root = this.getView();
        if (root != null) {
            RelativeLayout relativeLayout = (RelativeLayout) root.findViewById(R.id.center_logo);
            // 1 when the logo container has no layout transition
            int noTransition;
            // TransitionCleanupListener sets the logo container's transition to null once it has
            // run there. So noTransition is 1 after the buttons state has shown and its animation
            // has ended, and 0 while the transition is still in place.
            if (relativeLayout.getLayoutTransition() == null) {
                noTransition = 1;
            } else {
                noTransition = 0;
            }
            this.setLogoVisibility(4);
            root.findViewById(R.id.caption).setVisibility(4);
            View findViewById2 = root.findViewById(R.id.splash_sign_in);
            // With no transition, the sign-in and try-for-free buttons become INVISIBLE (4) and
            // keep their space; with a transition they become GONE (8). Both lines pick the same
            // value, with the condition written the other way round.
            findViewById2.setVisibility(noTransition != 0 ? 4 : 8);
            findViewById2 = root.findViewById(R.id.splash_try_for_free);
            findViewById2.setVisibility(noTransition == 0 ? 8 : 4);
            findViewById2 = root.findViewById(R.id.progressBar);
            findViewById2.setVisibility(0);
        }
    }

    @Override
    public void showButtonsState() {
        View root = this.getView();
        if (root != null) {
            this.setLogoVisibility(0);
            root.findViewById(R.id.caption).setVisibility(0);
            root.findViewById(R.id.splash_sign_in).setVisibility(0);
            root.findViewById(R.id.splash_try_for_free).setVisibility(0);
            root.findViewById(R.id.progressBar).setVisibility(8);
            View buttonsView = root.findViewById(R.id.buttons_view);
            Intrinsics.checkNotNullExpressionValue(buttonsView, "it.findViewById(R.id.buttons_view)");
            ViewGroup buttonsGroup = (ViewGroup) buttonsView;
            // Both groups must still have a layout transition here, since getLayoutTransition is
            // used without a null check and TransitionCleanupListener sets it to null after it
            // ends.
            buttonsGroup.getLayoutTransition().addTransitionListener(new TransitionCleanupListener(buttonsGroup));
            View centerLogo = root.findViewById(R.id.center_logo);
            Intrinsics.checkNotNullExpressionValue(centerLogo, "it.findViewById(R.id.center_logo)");
            ViewGroup centerLogoGroup = (ViewGroup) centerLogo;
            centerLogoGroup.getLayoutTransition().addTransitionListener(new TransitionCleanupListener(centerLogoGroup));
        }
    }

    public final void setLogoVisibility(int visibility) {
        View root = this.getView();
        if (root != null) {
            View findViewById = root.findViewById(R.id.logo1);
            ImageView imageView = (ImageView) findViewById;
            if (imageView != null) {
                imageView.setVisibility(visibility);
                // Only VISIBLE (0) loads the logo drawable. INVISIBLE or GONE clears it, so the
                // ImageView holds no drawable while the logo is hidden.
                if (visibility == 0) {
                    imageView.setImageResource(R.drawable.logo);
                } else {
                    imageView.setImageDrawable(null);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        View rootView = inflater.inflate(R.layout.viewcontroller_splash, container, false);
        ((ImageView) rootView.findViewById(R.id.logo1)).setImageDrawable(null);
        // The logo image is cleared above, and the progress bar and powered-by label start GONE
        // (8).
        View findViewById = rootView.findViewById(R.id.progressBar);
        findViewById.setVisibility(8);
        findViewById = rootView.findViewById(R.id.powered_by_pressreader);
        findViewById.setVisibility(8);
        findViewById = rootView.findViewById(R.id.splash_try_for_free);
        // Action 0 on try-for-free leads to onDismiss, and action 1 on sign-in leads to onSignIn.
        View.OnClickListener listener = new SplashButtonListener(this, 0);
        findViewById.setOnClickListener(listener);
        findViewById = rootView.findViewById(R.id.splash_sign_in);
        listener = new SplashButtonListener(this, 1);
        findViewById.setOnClickListener(listener);
        return rootView;
    }

    @Override
    public void onRestoreViewState(View view, Bundle savedViewState) {
        boolean booleanValue;
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(savedViewState, "savedViewState");
        booleanValue = savedViewState.getBoolean(saveStateKey, false);
        // A missing key reads as false, so a state saved without it restores to the loading state.
        if (!booleanValue) {
            this.showLoadingState();
        }
        if (booleanValue) {
            this.showButtonsState();
        }
        super.onRestoreViewState(view, savedViewState);
    }

    @Override
    public void onSaveViewState(View view, Bundle outState) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(outState, "outState");
        boolean z = false;
        View findViewById = view.findViewById(R.id.splash_sign_in);
        // A VISIBLE sign-in button marks the buttons state; INVISIBLE and GONE both save false.
        if (findViewById.getVisibility() == 0) {
            z = true;
        }
        outState.putBoolean(saveStateKey, z);
        super.onSaveViewState(view, outState);
    }
}
