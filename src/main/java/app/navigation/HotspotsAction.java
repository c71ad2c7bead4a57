/*
 * Menu action for the hotspots entry, shared as one instance. Its invoke casts the router, flag
 * and url arguments and returns Unit without opening any screen.
 */
package app.navigation;

import com.bluelinelabs.conductor.Router;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class HotspotsAction extends Lambda implements Function4 {
    public static final HotspotsAction INSTANCE = new HotspotsAction();

    public HotspotsAction() {
        super(4);
    }

    @Override
    public final Object invoke(Object routerArg, Object serviceArg, Object hideToolbarArg, Object urlArg) {
        Router router = (Router) routerArg;
        // A null or non-Boolean flag makes this cast or unboxing throw.
        boolean booleanValue = ((Boolean) hideToolbarArg).booleanValue();
        String url = (String) urlArg;
        return Unit.INSTANCE;
    }
}
