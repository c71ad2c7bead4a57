package promotions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Promotions that the app may show.
 */
public final class Promotions {

    private Promotions() {
    }

    /**
     * A request that waits to be told whether its promotion can be shown.
     */
    public static final class Request {
        /**
         * Called with true when the promotion can be shown, and false otherwise.
         */
        public final Function1<Boolean, Unit> callback;

        public Request(Function1<Boolean, Unit> callback) {
            this.callback = callback;
        }
    }
}
