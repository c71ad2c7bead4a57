/*
 * Runs one of two deferred jobs for a PublicationsSearchViewModel, chosen by the kind passed to
 * the constructor. Kind 0 searches the owner's repository with the query of its current request.
 * Every other kind looks up the active subscription service and stores its thumbnail URL on the
 * owner.
 */
package app.search;

import com.evsanor.pressreader.android.core.Service;

import api.ThumbnailRequests;
import app.di.AppServices;
import io.reactivex.functions.Action;

public final class DeferredAction implements Action {
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PublicationsSearchViewModel owner = this.owner;
                String query = owner.getRequest().query;
                // A null or empty query starts no search.
                if (query != null && query.length() != 0)
                    owner.repository.search(query);
                return;
            }
            default: {
                final var owner = this.owner;
                Service service = AppServices.getInstance()
                        .getSubscriptionStore()
                        .getActiveService();
                if (service != null) {
                    // blockingGet holds the calling thread until the URL request finishes.
                    owner.thumbnailUrl = (String) ThumbnailRequests.getThumbnailUrl(service).blockingGet();
                    String some = (String) ThumbnailRequests.getAlternateUrl(service).blockingGet();
                }
                return;
            }
        }
    }

    public DeferredAction(PublicationsSearchViewModel some, int i) {
        this.kind = i;
        this.owner = some;
    }

    public final int kind;
    public final PublicationsSearchViewModel owner;
}
