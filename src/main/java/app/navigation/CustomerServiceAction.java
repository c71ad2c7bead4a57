/*
 * Opens the customer service screen from a menu tap. It clears the back stack down to its root,
 * builds a fresh CustomerServiceFragment carrying the hide-toolbar flag, and pushes it onto the
 * same router.
 */
package app.navigation;

import app.payment.CustomerServiceFragment;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CustomerServiceAction extends Lambda implements Function4 {
    public static final CustomerServiceAction INSTANCE = new CustomerServiceAction();

    public CustomerServiceAction() {
        super(4);
    }

    @Override
    public final Object invoke(Object routerArg, Object serviceArg, Object hideToolbarArg, Object urlArg) {
        Router router = (Router) routerArg;
        boolean booleanValue = ((Boolean) hideToolbarArg).booleanValue();
        if (router != null) {
            // Popping first leaves only the root screen below the new one, whatever was open
            // before.
            router.popToRoot();
        }
        CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();
        // RETAIN_DETACH keeps the view while the controller is detached.
        customerServiceFragment.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        customerServiceFragment.setToolbarHidden(booleanValue);
        // Without a router the fragment is built and configured but never pushed.
        if (router != null) {
            Intrinsics.checkParameterIsNotNull(customerServiceFragment, "controller");
            router.pushController(RouterTransaction.with(customerServiceFragment));
        }
        return Unit.INSTANCE;
    }
}
