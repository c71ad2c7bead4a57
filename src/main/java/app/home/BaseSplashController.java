package app.home;

import android.content.Intent;
import android.os.Bundle;

import app.payment2.BaseFragment2;

/**
 * Base of the splash screens: a loading state and a buttons state (sign-in, trial), a callback
 * told about the buttons and about results of screens opened from the splash, and the key under
 * which the shown state is saved with the view.
 */
public abstract class BaseSplashController extends BaseFragment2 {
    /** Told about the splash buttons; null until the host sets it. */
    public SplashCallback listener;

    /** Key of the saved view state's flag. */
    public final String saveStateKey = "splash_save_state";

    public BaseSplashController() {
        super();
    }

    public BaseSplashController(Bundle args) {
        super(args);
    }

    /** Hides the buttons and shows progress. */
    public abstract void showLoadingState();

    /** Shows the sign-in and trial buttons and hides progress. */
    public abstract void showButtonsState();

    /**
     * A screen opened from the splash finished with a result; returns true when it was used.
     * Without a callback nothing uses it.
     */
    public boolean onActivityResult(BaseFragment2 requestFragment, int requestCode, Intent data) {
        // This is false while no callback is set, so the result counts as not used.
        return listener != null && listener.onActivityResult(requestFragment, requestCode, data);
    }

    @Override
    public boolean handleActivityResult(BaseFragment2 requestFragment, int requestCode, Intent data) {
        // The base fragment's result hook goes through onActivityResult, so overriding that method
        // changes both paths.
        return onActivityResult(requestFragment, requestCode, data);
    }

    /** What the host does for the splash buttons and states. */
    public interface SplashCallback {

        void onSignIn();

        void onTryForFree();

        void onLoading();

        /**
         * Returns true when the host used the result.
         */
        boolean onActivityResult(BaseFragment2 requestFragment, int requestCode, Intent data);

        void onDismiss();
    }
}
