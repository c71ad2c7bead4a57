package app.navigation;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import java.util.ArrayList;

/**
 * The router of pages shown above the main screens.
 */
public final class DialogRouters {
    private DialogRouters() {
    }

    /** Closes every page of the dialog router. */
    public static void dismissAll(Router router) {
        // A null router, or one with nothing shown, is left alone, so calling this twice does no
        // harm.
        if (router != null && router.getBackstackSize() > 0) {
            router.setBackstack(new ArrayList<RouterTransaction>(), null);
        }
    }

    /** The same as dismissAll, under the name the details screen uses. */
    public static void clear(Router router) {
        dismissAll(router);
    }
}
