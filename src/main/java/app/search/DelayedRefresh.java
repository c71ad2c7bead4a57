package app.search;

import io.reactivex.functions.Consumer;

/**
 * Runs a moment after the hub was built with rows: kind 16 marks the hub loaded and ends its
 * loading state; any other kind builds the hub again.
 */
public final class DelayedRefresh implements Consumer<Boolean> {
    public final PublicationsHubViewModel hub;
    public final int kind;

    public DelayedRefresh(PublicationsHubViewModel hub, int kind) {
        this.hub = hub;
        this.kind = kind;
    }

    @Override
    public void accept(Boolean value) {
        if (kind == 16) {
            hub.isLoaded = true;
            if (!Boolean.FALSE.equals(hub.loadingLiveData.getValue())) {
                hub.loadingLiveData.setValue(Boolean.FALSE);
            }
        } else {
            hub.buildHub();
        }
    }
}
