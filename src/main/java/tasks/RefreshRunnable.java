package tasks;

import app.search.PublicationsHubViewModel;

/**
 * Builds the explore hub again, posted to the main thread.
 */
public final class RefreshRunnable implements Runnable {
    public final PublicationsHubViewModel hub;

    public RefreshRunnable(PublicationsHubViewModel hub) {
        this.hub = hub;
    }

    @Override
    public void run() {
        hub.buildHub();
    }
}
