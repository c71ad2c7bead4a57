package lookup;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import api.PublicationRequests;
import app.handlers.Logger;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import subscription.SubscriptionUpdater;

/**
 * Questions about one title on a service: whether the reader has it on automatic delivery, and
 * the address where its online stories are read.
 */
public final class ServiceLookup {

    /** Receives the address, or hears that the title has none. */
    public interface Callback {
        void onResult(String url);

        void onEmpty();
    }

    private ServiceLookup() {
    }

    /** The reader's automatic delivery of the title, or null when there is none. */
    public static SubscriptionUpdater.SubscriptionInfo find(String cid, Service service) {
        // A null cid or service gives null without asking SubscriptionUpdater.
        return cid == null || service == null ? null : SubscriptionUpdater.find(cid, service);
    }

    /**
     * Asks the service for the address of the title's online stories, off the main thread; the
     * callback gets it, or onEmpty when the service has none or cannot be reached.
     */
    public static void lookup(String cid, boolean includeSupplements, boolean online, boolean fallback, Service service,
            final Callback callback) {
        // The callback is called even for missing input, so the caller always gets exactly one
        // answer.
        if (cid == null || service == null) {
            callback.onEmpty();
            return;
        }
        // Only cid and service are used in the request; the other flags do not change it.
        PublicationRequests.loadOnlineStories(service, cid).subscribeOn(Schedulers.io()).subscribe(new Consumer<JsonElement>() {
            @Override
            public void accept(JsonElement answer) {
                // Only a JSON object with a non-null "url" gives a value; an array, a primitive or
                // a missing field all give null.
                String url = answer != null && answer.isJsonObject() && answer.getAsJsonObject().has("url")
                        && !answer.getAsJsonObject().get("url").isJsonNull()
                        ? answer.getAsJsonObject().get("url").getAsString() : null;
                // An empty string is treated like no address.
                if (url == null || url.isEmpty()) {
                    callback.onEmpty();
                } else {
                    callback.onResult(url);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                // Failures are logged and then reported as no address, so the caller cannot tell
                // them apart from a title without one.
                Logger.error("ServiceLookup", error);
                callback.onEmpty();
            }
        });
    }
}
