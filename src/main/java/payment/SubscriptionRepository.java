package payment;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import org.xml.sax.Attributes;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import accountapi.RequestFactory;
import app.account.UserStateLoader;
import app.core.UserState;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The account's subscription and billing data on the service: its user state (subscription,
 * trial, expiry) and the credit card on file (get-credit-card: the attributes of its
 * <credit-card> element, by name; empty when none is on file). Answers are kept per service
 * until a refresh is asked for.
 */
public class SubscriptionRepository {
    /**
     * Keyed by service id; concurrent maps, since loads run on io threads while clear may come
     * from any thread.
     */
    private final ConcurrentHashMap<Long, UserState> states = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, HashMap<String, String>> cards = new ConcurrentHashMap<>();

    /** Builds the account requests of the payment screens (update-credit-card); made on first use. */
    public RequestFactory requestFactory;

    public SubscriptionRepository() {
    }

    public SubscriptionRepository(RequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    /**
     * The user state of the service's account; refresh reads it again from the service.
     */
    public Single<UserState> subscriptionFor(final Service service, final boolean refresh, boolean withProducts) {
        // Runs on the io scheduler, so the work never runs on the subscribing thread; a null
        // service fails the Single.
        return Single.fromCallable(new Callable<UserState>() {
            @Override
            public UserState call() {
                UserState cached = states.get(service.id);
                // A cached state is returned unless refresh is asked for.
                if (cached != null && !refresh) {
                    return cached;
                }
                UserState state = UserStateLoader.loadOrEmpty(service);
                // The loaded state replaces the cached one, so later calls without refresh get it.
                states.put(service.id, state);
                return state;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The credit card on file for the service's account, as the service names its fields
     * (type, number (masked), holder, street, city, state, country, zip, expire-month,
     * expire-year); refresh reads it again. Fails when the service cannot be asked.
     */
    public Single<HashMap<String, String>> getBillingInfo(final Service service, final boolean refresh, boolean masked) {
        return Single.fromCallable(new Callable<HashMap<String, String>>() {
            @Override
            public HashMap<String, String> call() throws Exception {
                HashMap<String, String> cached = cards.get(service.id);
                if (cached != null && !refresh) {
                    return cached;
                }
                // A new map for each read: an answer with no <credit-card> element leaves it
                // empty, and that empty map is cached too.
                final HashMap<String, String> card = new HashMap<>();
                ServiceRequest request = new ServiceRequest("get-credit-card", false, false);
                request.root.getChild("credit-card").setStartElementListener(new StartElementListener() {
                    @Override
                    public void start(Attributes attributes) {
                        for (int i = 0; i < attributes.getLength(); i++) {
                            String name = attributes.getLocalName(i);
                            // Without namespace processing, SAX may give an empty local name, so
                            // the qualified name is used then.
                            if (name == null || name.isEmpty()) {
                                name = attributes.getQName(i);
                            }
                            // An attribute name met twice keeps the last value.
                            card.put(name, attributes.getValue(i));
                        }
                    }
                });
                // If execute throws, the card is not cached and the Single fails.
                request.execute(service, null, 30000, 30000);
                // The same map is cached and returned, so a caller that changes it changes the
                // cache.
                cards.put(service.id, card);
                return card;
            }
        }).subscribeOn(Schedulers.io());
    }

    /** Forgets the cards read so far (after a change of the card). */
    public void clearCards() {
        // Clears the cards of every service; user states stay.
        cards.clear();
    }

    /**
     * Forgets what was read for the service (after a sign-out or a change of the card).
     */
    public void clear(Service service) {
        // A null service is ignored.
        if (service != null) {
            states.remove(service.id);
            cards.remove(service.id);
        }
    }
}
