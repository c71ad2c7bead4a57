package app.navigation;

import android.os.Bundle;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.calgarysun.market2.R;

import app.core.InAppUpdateManager;
import app.core.UpdateCallback;
import app.home.SplashController;
import app.ui.BaseActivity;

/**
 * The one activity: hosts the main Conductor router, and a dialog router above it.
 */
public class ConductorActivity extends BaseActivity {
    private Router router;
    private Router dialogRouter;
    /** Checks Play for an update of the app and offers the restart once one has downloaded. */
    public InAppUpdateManager inAppUpdateManager;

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
        inAppUpdateManager = new InAppUpdateManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // an update that went on while the app was away: a flexible one that has downloaded offers
        // the restart, an immediate one is taken up again
        inAppUpdateManager.appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(new UpdateCallback(inAppUpdateManager, 1));
    }

    @Override
    protected void onDestroy() {
        inAppUpdateManager.appUpdateManager.unregisterListener(inAppUpdateManager);
        super.onDestroy();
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
