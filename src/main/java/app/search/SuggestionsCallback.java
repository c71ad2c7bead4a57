package app.search;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * The end of the hub's pull to refresh (which runs off the main thread): on the main thread it
 * drops the loaded rows so they load again, ends the refreshing state and builds the hub. Kind 0
 * receives a failure, kind 1 the completion.
 */
public final class SuggestionsCallback implements Action, Consumer<Throwable>, Runnable {
    public final PublicationsHubViewModel hub;
    public final int kind;

    public SuggestionsCallback(PublicationsHubViewModel hub, int kind) {
        this.hub = hub;
        this.kind = kind;
    }

    @Override
    public void run() {
        // LiveData's setValue needs the main thread, so a call from elsewhere reposts this same
        // callback there and returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this);
            return;
        }
        // Only completion drops the cached rows. After a failure, what was loaded stays shown.
        if (kind == 1) {
            hub.newspaperCache.clear();
            hub.featuredCache.disposables.clear();
            hub.featuredCache.reset();
        }
        hub.isFetchingBooksLiveData.setValue(Boolean.FALSE);
        hub.buildHub();
    }

    @Override
    public void accept(Throwable error) {
        // A failure always runs as kind 0, whatever this object's kind, so the caches survive.
        new SuggestionsCallback(hub, 0).run();
    }
}
