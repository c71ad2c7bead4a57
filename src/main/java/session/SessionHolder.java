package session;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.di.AppServices;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

/**
 * The service the user is signed in to at the moment, kept up to date by the login and logout
 * handlers; null when nobody is signed in.
 */
public class SessionHolder {
    /**
     * volatile so a sign-in on one thread is seen on other threads without locking.
     */
    public volatile Service activeService;

    public boolean isAuthorized() {
        // Unlike isAuthorized(Service), this only checks that some service is signed in.
        return activeService != null;
    }

    /**
     * A service is supported when it is linked and usable: active and enabled.
     */
    public boolean isServiceSupported(Service service) {
        return service != null && service.isActive() && service.isEnabled();
    }

    /** Path of a channel's collections under the service's url; the channel id fills the gap. */
    public static final String CHANNEL_COLLECTIONS_PATH = "v1/channels/%s/collections";

    /**
     * Every access locks the map, since the success callback may run on another thread than
     * readers. Entries are replaced on a fresh answer, never removed.
     */
    private final Map<String, CachedCatalog> catalogs = new HashMap<>();

    /**
     * Whether requests for this service go out signed in: the service is marked authorized, or it
     * has a signed-in user or an activation (as ServiceRequest signs them).
     */
    public boolean isAuthorized(Service service) {
        return service != null && (service.isAuthorized() || service.isSignedIn() || !TextUtils.isEmpty(service.activationNumber));
    }

    /** The linked services that are active and enabled (see isServiceSupported). */
    public List<Service> getActiveServices() {
        List<Service> result = new ArrayList<>();
        AppServices services = AppServices.getInstance();
        if (services == null) {
            return result;
        }
        for (Service service : services.getServiceRepository().getAll()) {
            if (isServiceSupported(service)) {
                result.add(service);
            }
        }
        return result;
    }

    /** Whether the user has made the service's content available offline (its offline switch). */
    public boolean isAvailableOffline(Service service) {
        return service != null && service.isOffline();
    }

    /**
     * The collections of a publisher channel, as the service's JSON answer. An answer younger than
     * maxAgeMs is reused when useCache is set; an empty channel has no collections (an empty
     * array). Runs on the subscriber's scheduler.
     */
    public Single<JsonElement> fetchCatalog(final Service service, final String channel, final long maxAgeMs, boolean useCache) {
        if (TextUtils.isEmpty(channel)) {
            // A null or empty channel makes no request.
            return Single.just((JsonElement) new JsonArray());
        }
        // Example: service "news" and channel "c1" give key "news/c1". A null service shares keys
        // with a service named "".
        final String key = (service == null ? "" : service.name) + "/" + channel;
        // Without useCache the cache is not read, but the answer below still refreshes it.
        if (useCache) {
            synchronized (catalogs) {
                CachedCatalog cached = catalogs.get(key);
                // Example: maxAgeMs 60000 reuses an answer fetched 59 s ago but not one fetched 60
                // s ago. With 0 or less, every call fetches.
                if (cached != null && System.currentTimeMillis() - cached.time < maxAgeMs) {
                    return Single.just(cached.value);
                }
            }
        }
        // The lock is not held during the request, so concurrent calls may both fetch; the later
        // answer stays cached.
        return new ServiceRequest(service, String.format(CHANNEL_COLLECTIONS_PATH, channel)).get()
                .doOnSuccess(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement value) {
                        synchronized (catalogs) {
                            // Only successes are cached; a failed request leaves any older entry
                            // in place.
                            catalogs.put(key, new CachedCatalog(value, System.currentTimeMillis()));
                        }
                    }
                });
    }

    private final services.ServicesUpdater servicesUpdater = new services.ServicesUpdater();

    /** consumer is told the signed-in services at each refresh(), until the disposable is disposed. */
    public io.reactivex.disposables.Disposable subscribe(services.ServicesUpdater.ServiceListConsumer consumer) {
        return servicesUpdater.subscribe(consumer);
    }

    /** Tells the screens that follow the session the services signed in now. */
    public void refresh() {
        // Publishes on the calling thread, and subscribers run on it too.
        servicesUpdater.publish(holder.ObservableHolder.signedIn());
    }

    static final class CachedCatalog {
        final JsonElement value;
        final long time;

        CachedCatalog(JsonElement value, long time) {
            this.value = value;
            this.time = time;
        }
    }
}
