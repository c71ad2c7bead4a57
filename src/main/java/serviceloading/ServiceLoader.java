/*
 * Static loads for a service account. One delegates loading the user state to SubscriptionUpdater.
 * The other requests the current service's auto-delivery subscriptions with authentication and
 * maps each JSON object in the answer to an AutoDeliverySubscription. Missing or null fields
 * become null strings, and entries that are not objects are skipped.
 */
package serviceloading;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import api.PublicationRequests;
import app.core.UserState;
import app.util.ServiceAccess;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import subscription.SubscriptionUpdater;
import subscriptions.AutoDeliverySubscription;

/**
 * Loads of a service's account: the user state, and the titles on automatic delivery.
 */
public final class ServiceLoader {

    private ServiceLoader() {
    }

    /** The service's user state, loaded on the io scheduler. */
    public static Single<UserState> load(Service service) {
        return SubscriptionUpdater.loadUserState(service);
    }

    /**
     * The auto-delivery subscriptions of the current service's account (GET v1/subscriptions,
     * {"items":[{id, accountId, cid, title, startDate}]}), on the io scheduler.
     */
    public static Single<List<AutoDeliverySubscription>> load() {
        Service service = ServiceAccess.getService();
        if (service == null) {
            // Without a current service, the returned Single fails when subscribed to instead of
            // throwing here.
            return Single.error(new IllegalStateException("No service"));
        }
        ServiceRequest request = new ServiceRequest(service, SubscriptionUpdater.PATH);
        request.requiresAuth = true;
        // Both the request and this mapping run on the io scheduler because of the subscribeOn at
        // the end of the chain.
        return request.get().map(new Function<JsonElement, List<AutoDeliverySubscription>>() {
            @Override
            public List<AutoDeliverySubscription> apply(JsonElement answer) {
                List<AutoDeliverySubscription> subscriptions = new ArrayList<>();
                for (JsonElement element : PublicationRequests.array(answer)) {
                    // An entry that is not an object is skipped rather than failing the whole
                    // list.
                    if (!element.isJsonObject()) {
                        continue;
                    }
                    JsonObject object = element.getAsJsonObject();
                    // The startDate string goes through parseDate, and a missing date is passed as
                    // null.
                    subscriptions.add(new AutoDeliverySubscription(string(object, "id"), string(object, "accountId"),
                            string(object, "cid"), string(object, "title"), PublicationRequests.parseDate(string(object, "startDate"))));
                }
                return subscriptions;
            }
        }).subscribeOn(Schedulers.io());
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        // An absent value and JSON null both give null. A primitive comes back in its string form,
        // so a numeric id 42 becomes "42".
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
