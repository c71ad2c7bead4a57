package app.navigation;

import android.os.Bundle;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.calgarysun.market2.R;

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
        if (!router.hasRootController()) {
            Bundle args = new Bundle();
            args.putInt("layoutId", R.layout.viewcontroller_splash);
            router.setRoot(RouterTransaction.with(new SplashController(args)));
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
