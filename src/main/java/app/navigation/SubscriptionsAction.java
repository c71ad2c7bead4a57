/*
 * Opens the subscriptions screen. It clears the router's back stack to its root, builds a new
 * ArticleController carrying the hide-toolbar flag, and pushes it as a plain transaction.
 */
package app.navigation;

import app.payment.ArticleController;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SubscriptionsAction extends Lambda implements Function4 {
    public static final SubscriptionsAction INSTANCE = new SubscriptionsAction();

    public SubscriptionsAction() {
        super(4);
    }

    @Override
    public final Object invoke(Object routerArg, Object serviceArg, Object hideToolbarArg, Object urlArg) {
        Router router = (Router) routerArg;
        boolean booleanValue = ((Boolean) hideToolbarArg).booleanValue();
        if (router != null) {
            // Popping first leaves only the root beneath the new screen.
            router.popToRoot();
        }
        ArticleController articleController = new ArticleController(null);
        // RETAIN_DETACH keeps its view while the controller is detached.
        articleController.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        articleController.setHideToolbar(booleanValue);
        // Without a router the controller is built but never shown.
        if (router != null) {
            Intrinsics.checkParameterIsNotNull(articleController, "controller");
            router.pushController(RouterTransaction.with(articleController));
        }
        return Unit.INSTANCE;
    }
}
