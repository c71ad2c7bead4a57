package app.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the hub again when the recommended titles have loaded.
 */
public final class FeaturedLoadCallback extends Lambda implements Function1 {
    public final PublicationsHubViewModel hub;

    public FeaturedLoadCallback(PublicationsHubViewModel hub) {
        // Arity 1, to match Function1.
        super(1);
        this.hub = hub;
    }

    @Override
    public Object invoke(Object result) {
        // The loaded result is not read; the hub rebuilds from its own state.
        hub.buildHub();
        return Unit.INSTANCE;
    }
}
