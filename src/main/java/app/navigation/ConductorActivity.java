package app.navigation;

import android.os.Bundle;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.calgarysun.market2.R;

import app.core.InAppUpdateManager;
import app.core.UpdateCallback;
import app.di.AppServices;
import app.ui.BaseActivity;
import navigation.PageController;
import navigation.StartNavigator;

/**
 * The one activity: hosts the main Conductor router, and a dialog router above it.
 */
public class ConductorActivity extends BaseActivity {
    private Router router;
    private Router dialogRouter;
    /** The splash's callback: the start-up behind it and where its buttons lead. */
    public StartNavigator startNavigator;
    public TabBar tabBar;
    /** Checks Play for an update of the app and offers the restart once one has downloaded. */
    public InAppUpdateManager inAppUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conductor);
        // Both routers restore their back stacks from savedInstanceState when the activity is
        // recreated.
        router = Conductor.attachRouter(this, (ViewGroup) findViewById(R.id.controller_container), savedInstanceState);
        // The dialog router sits over the main screens and gets the back button first.
        dialogRouter = Conductor.attachRouter(this, (ViewGroup) findViewById(R.id.dialog_container), savedInstanceState);
        // the last page closed on the dialog router takes its view with it (the main screens show again)
        dialogRouter.setPopRootControllerMode(Router.PopRootControllerMode.POP_ROOT_CONTROLLER_AND_VIEW);
        PageController pageController = AppServices.getInstance().pageController;
        tabBar = new TabBar(this, (ViewGroup) findViewById(R.id.navigation_bar), pageController);
        tabBar.follow(AppServices.getInstance().getNavigation());
        startNavigator = new StartNavigator(this, pageController);
        // A new router gets the splash as its root and starts it. A restored router whose root is
        // still the splash is started again, because startNavigator is created anew with each
        // activity.
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(startNavigator.createSplash()));
            startNavigator.start(router.getBackstack().get(0).controller());
        } else if (StartNavigator.isSplash(router.getBackstack().get(0).controller())) {
            startNavigator.start(router.getBackstack().get(0).controller());
        }
        inAppUpdateManager = new InAppUpdateManager(this);
        if (savedInstanceState == null) {
            // a link the app was opened with (a campaign link...) opens its page once the start has handed on
            startNavigator.link = getIntent();
        }
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        AppServices.getInstance().pageController.openLink(this, intent);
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
        // Stops the start-up, the bar's following and the update listener so that none of them
        // outlives this activity.
        startNavigator.stop();
        tabBar.stop();
        inAppUpdateManager.appUpdateManager.unregisterListener(inAppUpdateManager);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The dialog router handles back first. The activity closes only when neither router uses
        // it.
        if (!dialogRouter.handleBack() && !router.handleBack()) {
            super.onBackPressed();
        }
    }

    public Router getRouter() {
        return router;
    }

    /**
     * Returns the same router as getRouter.
     */
    public Router mainRouter() {
        return router;
    }

    public Router getDialogRouter() {
        return dialogRouter;
    }
}
