package app.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the hub again when the issues of a combined latest-issues section have loaded.
 */
public final class IssuesCallback extends Lambda implements Function1 {
    public final PublicationsHubViewModel hub;

    public IssuesCallback(PublicationsHubViewModel hub) {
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
