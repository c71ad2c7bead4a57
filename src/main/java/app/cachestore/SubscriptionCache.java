/*
 * Maps a service id to a Single that yields that service's subscription list, in a
 * ConcurrentHashMap so threads can read and write it at once. invalidate removes the entry for a
 * service, so the next lookup by that id finds nothing.
 */
package app.cachestore;

import androidx.annotation.NonNull;

import io.reactivex.Single;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

final public class SubscriptionCache {
    public final ConcurrentHashMap<Long, Single<List<Subscription>>> subscriptions = new ConcurrentHashMap<>();

    public final long getServiceId(@NonNull Service service) {
        return service.id;
    }

    /**
     * Removing an id that has no entry simply leaves the map unchanged.
     */
    public final void invalidate(@NonNull Service service) {
        //noinspection ResultOfMethodCallIgnored
        subscriptions.remove(service.id);
    }
}
