package app.search;

import io.reactivex.functions.Consumer;

/**
 * Runs a moment after the hub was built with rows: kind 16 marks the hub loaded and ends its
 * loading state; any other kind builds the hub again. It may be called on any thread.
 */
public final class DelayedRefresh implements Consumer<Boolean> {
    public final PublicationsHubViewModel hub;
    public final int kind;

    public DelayedRefresh(PublicationsHubViewModel hub, int kind) {
        this.hub = hub;
        this.kind = kind;
    }

    @Override
    public void accept(final Boolean value) {
        // the delay runs on a timer thread: the hub's state is changed on the main thread
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The same call runs again, now on the main thread, and goes past this check.
                    accept(value);
                }
            });
            return;
        }
        // The value passed in is not read; only kind decides what happens.
        if (kind == 16) {
            hub.isLoaded = true;
            // Setting the value only when it changes keeps observers from being told twice.
            if (!Boolean.FALSE.equals(hub.loadingLiveData.getValue())) {
                hub.loadingLiveData.setValue(Boolean.FALSE);
            }
        } else {
            hub.buildHub();
        }
    }
}
