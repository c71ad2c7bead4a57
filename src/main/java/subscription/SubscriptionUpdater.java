package subscription;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import app.account.UserStateLoader;
import app.core.UserState;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's subscriptions to titles (new issues delivered to the library), by service: changes
 * go to the service, and what it accepted is kept here.
 */
public final class SubscriptionUpdater {
    public static final String PATH = "v1/subscriptions";

    /**
     * Guarded by the class lock: find() is synchronized, and the success handler locks the class
     * before writing.
     */
    private static final Map<String, SubscriptionInfo> SUBSCRIPTIONS = new HashMap<>();

    private SubscriptionUpdater() {
    }

    /** Hears whether a change was saved; error is null on success. */
    public interface Callback {
        void onSubscriptionChanged(boolean success, Throwable error);
    }

    /** A subscription to a title: its cid and whether the title's supplements come with it. */
    public static final class SubscriptionInfo {
        public final String cid;
        public final boolean includeSupplements;

        public SubscriptionInfo(String cid, boolean includeSupplements) {
            this.cid = cid;
            this.includeSupplements = includeSupplements;
        }
    }

    /** The subscription to the title on the service, or null. */
    public static synchronized SubscriptionInfo find(String cid, Service service) {
        // A null cid or service gives null rather than reaching key(), which reads service.id.
        return cid != null && service != null ? SUBSCRIPTIONS.get(key(cid, service)) : null;
    }

    /** The service's user state, loaded from the service on the io scheduler. */
    public static Single<UserState> loadUserState(final Service service) {
        return Single.fromCallable(() -> UserStateLoader.loadOrEmpty(service)).subscribeOn(Schedulers.io());
    }

    /**
     * Subscribes the user to the title (subscribe true) or ends the subscription, with the title's
     * supplements when includeSupplements is true (or keepSupplements keeps them); callback hears
     * the outcome on the main thread. Needs a signed-in service.
     */
    public static void update(final String cid, boolean includeSupplements, final boolean subscribe, boolean keepSupplements,
                              final Service service, final Callback callback) {
        // A missing title or service fails at once through the callback, with no request. With no
        // callback it just returns.
        if (cid == null || service == null) {
            if (callback != null) {
                callback.onSubscriptionChanged(false, new IllegalStateException("No title or service"));
            }
            return;
        }
        // keepSupplements alone is enough to send includeSupplements as true.
        final boolean supplements = includeSupplements || keepSupplements;
        JsonObject body = new JsonObject();
        body.addProperty("cid", cid);
        body.addProperty("subscribe", subscribe);
        body.addProperty("includeSupplements", supplements);
        ServiceRequest request = new ServiceRequest(service, PATH).setBody(body);
        // The post needs the signed-in user's credentials.
        request.requiresAuth = true;
        request.post()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The local map changes only after the service accepts; a failure leaves it as
                    // it was.
                    synchronized (SubscriptionUpdater.class) {
                        if (subscribe) {
                            // Subscribing again replaces the entry, which updates its supplements
                            // flag.
                            SUBSCRIPTIONS.put(key(cid, service), new SubscriptionInfo(cid, supplements));
                        } else {
                            SUBSCRIPTIONS.remove(key(cid, service));
                        }
                    }
                    if (callback != null) {
                        callback.onSubscriptionChanged(true, null);
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onSubscriptionChanged(false, error);
                    }
                });
    }

    /**
     * Keys by service id, then cid, e.g. "7/abc". service must be non-null.
     */
    private static String key(String cid, Service service) {
        return service.id + "/" + cid;
    }
}
