package app.navigation;

import android.os.Bundle;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.calgarysun.market2.R;

import app.di.AppServices;
import app.home.BaseSplashController;
import app.home.SplashViewController;
import navigation.StartNavigator;
import app.ui.BaseActivity;

/**
 * The one activity: hosts the main Conductor router, and a dialog router above it.
 */
public class ConductorActivity extends BaseActivity {
    private Router router;
    private Router dialogRouter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conductor);
        router = Conductor.attachRouter(this, (ViewGroup) findViewById(R.id.controller_container), savedInstanceState);
        dialogRouter = Conductor.attachRouter(this, (ViewGroup) findViewById(R.id.dialog_container), savedInstanceState);
        // the last page closed on the dialog router takes its view with it (the main screens show again)
        dialogRouter.setPopRootControllerMode(Router.PopRootControllerMode.POP_ROOT_CONTROLLER_AND_VIEW);
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(new SplashViewController()));
        }
        // the splash's buttons: sign in, try for free (also after the activity is recreated)
        if (router.getBackstack().get(0).controller() instanceof BaseSplashController) {
            ((BaseSplashController) router.getBackstack().get(0).controller()).listener =
                    new StartNavigator(this, AppServices.getInstance().pageController);
        }
    }

    @Override
    public void onBackPressed() {
        if (!dialogRouter.handleBack() && !router.handleBack()) {
            super.onBackPressed();
        }
    }

    public Router getRouter() {
        return router;
    }

    public Router mainRouter() {
        return router;
    }

    public Router getDialogRouter() {
        return dialogRouter;
    }
}
