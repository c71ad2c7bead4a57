package app.observers;

import app.core.Resource;
import io.reactivex.functions.Predicate;

/**
 * Lets through the finished values of a load (a success or an error), not the idle or loading ones.
 */
public final class DefaultFilter implements Predicate<Resource<?>> {
    /**
     * The filter holds no state, so one shared instance serves every caller.
     */
    public static final DefaultFilter INSTANCE = new DefaultFilter();

    private DefaultFilter() {
    }

    @Override
    public boolean test(Resource<?> resource) {
        // Idle, Loading and null all fail the test.
        return resource instanceof Resource.Success || resource instanceof Resource.Error;
    }
}
