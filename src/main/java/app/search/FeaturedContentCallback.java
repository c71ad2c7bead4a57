package app.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the hub again when the hot spot's featured content has loaded.
 */
public final class FeaturedContentCallback extends Lambda implements Function0 {
    public final PublicationsHubViewModel hub;

    public FeaturedContentCallback(PublicationsHubViewModel hub) {
        // Arity 0, to match Function0.
        super(0);
        this.hub = hub;
    }

    @Override
    public Object invoke() {
        // Nothing is passed in; the hub rebuilds from its own state.
        hub.buildHub();
        return Unit.INSTANCE;
    }
}
