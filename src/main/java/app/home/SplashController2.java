/*
 * Shows the splash screen with sign-in and try-for-free buttons and switches between a loading
 * state, with the progress bar shown and the buttons hidden, and a buttons state. A button tap
 * switches to loading first and then notifies the SplashCallback listener, which also receives
 * activity results forwarded through handleActivityResult. The visible state survives view
 * recreation: onSaveViewState stores whether the progress bar is visible, and onRestoreViewState
 * shows the matching state. In the buttons state, each animated layout gets a
 * TransitionEndListener that removes its transition once the animation has finished.
 */
package app.home;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.calgarysun.market2.R;

import app.config2.AppConfig;
import app.di.AppServices;
import app.payment2.BaseFragment2;
import app.payment2.ViewAttachable;
import app.theme.ViewStateUtils;

public class SplashController2 extends BaseFragment2 implements ViewAttachable {

    /**
     * May be null; taps still switch to loading, and activity results are then reported as not
     * handled.
     */
    public SplashCallback listener;
    /**
     * Read once at construction; supplies the build parameter that can hide the try-for-free
     * button.
     */
    public final AppConfig appSettings;

    public final String saveStateKey = "splash_save_state";

    public SplashController2() {
        appSettings = AppServices.getInstance().getSettings();
    }

    @Override
    public boolean handleActivityResult(BaseFragment2 requestFragment, int requestCode, Intent data) {
        // Returns false without a listener, otherwise whatever the listener reports.
        return (listener == null) ? false : listener.onActivityResult(requestFragment, requestCode, data);
    }

    public void showLoadingState() {
        View view = getView();
        if (view != null) {
            View centerLogoView = view.findViewById(R.id.center_logo);
            // center_logo must be a RelativeLayout or this cast throws; whether it has a layout
            // transition decides how the buttons are hidden.
            LayoutTransition layoutTransition = ((RelativeLayout) centerLogoView).getLayoutTransition();
            boolean withoutTransition = layoutTransition == null;

            view.findViewById(R.id.caption).setVisibility(View.INVISIBLE);
            // Without a transition the buttons turn INVISIBLE and keep their space; with one they
            // turn GONE so the layout change is animated. The powered-by logo is likewise GONE
            // without a transition and VISIBLE with one.
            view.findViewById(R.id.splash_sign_in).setVisibility(withoutTransition ? View.INVISIBLE : View.GONE);
            view.findViewById(R.id.splash_try_for_free).setVisibility(withoutTransition ? View.INVISIBLE : View.GONE);
            view.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            view.findViewById(R.id.powered_by_pressreader).setVisibility(withoutTransition ? View.GONE : View.VISIBLE);

        }
    }

    public void showButtonsState() {
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.caption).setVisibility(View.VISIBLE);
            view.findViewById(R.id.splash_sign_in).setVisibility(View.VISIBLE);
            // The try-for-free button stays hidden when the build parameter asks for it, even in
            // the buttons state.
            view.findViewById(R.id.splash_try_for_free).setVisibility(appSettings.oemBuildParams.hideTryForFree ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);
            view.findViewById(R.id.powered_by_pressreader).setVisibility(View.GONE);

            View buttonsView = view.findViewById(R.id.buttons_view);
            ViewGroup buttonsGroup = (ViewGroup)buttonsView;
            LayoutTransition buttonsTransition = buttonsGroup.getLayoutTransition();
            // The listener clears the transition after it runs, so later state switches in this
            // group are not animated.
            if (buttonsTransition != null) {
                buttonsTransition.addTransitionListener(new TransitionEndListener(buttonsGroup));
            }

            View centerLogoView = view.findViewById(R.id.center_logo);
            ViewGroup centerLogoGroup = (ViewGroup)centerLogoView;
            LayoutTransition centerLogoTransition = centerLogoGroup.getLayoutTransition();
            if (centerLogoTransition != null) {
                centerLogoTransition.addTransitionListener(new TransitionEndListener(centerLogoGroup));
            }
        }
    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);

        Activity activity = this.getActivity();
        if (activity != null) {
            AppServices.getInstance().appSession.attachActivity(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        View view = inflater.inflate(R.layout.viewcontroller_splash, container, false);

        // On tablets the powered-by logo is drawn at 90 percent of its size in both directions.
        if (ViewStateUtils.isTablet()) {
            ImageView logo = view.findViewById(R.id.powered_by_pressreader);
            logo.setScaleX(0.9f);
            logo.setScaleY(0.9f);
        }

        // The loading state is shown before the listener runs, so the buttons are already hidden
        // while sign-in or trial starts.
        view.findViewById(R.id.splash_try_for_free).setOnClickListener(v -> {
            showLoadingState();
            if (listener != null) {
                listener.onTryForFree();
            }

        });

        view.findViewById(R.id.splash_sign_in).setOnClickListener(v -> {
            showLoadingState();
            if (listener != null) {
                listener.onSignIn();
            }

        });
        Resources res = getResources();
        // A missing Resources object and an empty string both leave the caption text from the
        // layout unchanged.
        String text = (res == null) ? null : res.getString(R.string.onboarding_splash_text);

        if (!((text == null) || (text.length() == 0))) {
            TextView caption = view.findViewById(R.id.caption);
            if (caption != null) {
                caption.setText(text);
            }
        }
        return view;
    }

    @Override
    public void onRestoreViewState(View view, Bundle savedViewState) {
        // A missing key reads as false, which restores the buttons state.
        boolean isLoading = savedViewState.getBoolean(saveStateKey, false);
        if (isLoading) {
            showLoadingState();
        } else if (!isLoading) {
            showButtonsState();
        }
        super.onRestoreViewState(view, savedViewState);
    }

    @Override
    public void onSaveViewState(View view, Bundle outState) {
        // The progress bar's visibility is the only record of the loading state; VISIBLE saves
        // true.
        outState.putBoolean(this.saveStateKey, view.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE);
        super.onSaveViewState(view, outState);
    }

    /**
     * Of these methods, this class itself calls only onSignIn, onTryForFree and onActivityResult.
     */
    public interface SplashCallback {

        void onSignIn();

        void onTryForFree();

        void onLoading();

        boolean onActivityResult(BaseFragment2 requestFragment, int requestCode, Intent data);

        void onDismiss();
    }
}
