package navigation;

import android.content.Intent;

import com.bluelinelabs.conductor.Router;

import app.consent.AuthorizationController;
import app.home.BaseSplashController;
import app.navigation.ConductorActivity;
import app.payment2.BaseFragment2;

/**
 * What the splash screens' buttons and states do in the activity: dismissing the splash (or the
 * end of start-up) shows the home screen, sign in opens sign-in, try for free opens sign-up.
 */
public final class StartNavigator implements BaseSplashController.SplashCallback {
    public final ConductorActivity activity;
    public final PageController pageController;

    public StartNavigator(ConductorActivity activity, PageController pageController) {
        this.activity = activity;
        this.pageController = pageController;
    }

    @Override
    public void onSignIn() {
        pageController.showLogin(dialogRouter(), false, false, null);
    }

    @Override
    public void onTryForFree() {
        pageController.showLogin(dialogRouter(), true, false, null);
    }

    @Override
    public void onLoading() {
    }

    /** A sign-in opened from the splash succeeded: the splash gives way to the home screen. */
    @Override
    public boolean onActivityResult(BaseFragment2 requestFragment, int requestCode, Intent data) {
        if (requestFragment instanceof AuthorizationController) {
            onDismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss() {
        pageController.openHome(activity.getRouter());
    }

    private Router dialogRouter() {
        return activity.getDialogRouter() != null ? activity.getDialogRouter() : activity.getRouter();
    }
}
