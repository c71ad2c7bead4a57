package app.navigation;

import android.os.Bundle;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.calgarysun.market2.R;

import app.di.AppServices;
import app.home.SplashController;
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
        // a page shown above the main screens closes all the way when it finishes
        dialogRouter.setPopRootControllerMode(Router.PopRootControllerMode.POP_ROOT_CONTROLLER_AND_VIEW);
        if (!router.hasRootController()) {
            Bundle args = new Bundle();
            args.putInt("layoutId", R.layout.viewcontroller_splash);
            router.setRoot(RouterTransaction.with(new SplashController(args)));
        }
        if (savedInstanceState == null) {
            // a link the app was opened with (a campaign link...) opens its page
            AppServices.getInstance().pageController.openLink(this, getIntent());
        }
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        AppServices.getInstance().pageController.openLink(this, intent);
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
