package accounts;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.ConcurrentHashMap;

import api.OrderResponse;
import app.core.UserState;

/**
 * The last user state loaded for each service (by service id), for code that needs it while the
 * service object itself carries none yet. Loading code records what it read with put().
 */
public final class ServiceStates {
    /**
     * Keyed by service id and read and written through static methods, so a concurrent map lets
     * loading code and readers use it from different threads.
     */
    private static final ConcurrentHashMap<Long, UserState> states = new ConcurrentHashMap<>();

    private ServiceStates() {
    }

    /**
     * The service's own user state, else the last one recorded for its id; null when none is known.
     */
    public static UserState getUserState(Service service) {
        if (service == null) {
            return null;
        }
        // The state on the service object wins over the recorded one, even when a newer one was
        // recorded for the same id.
        if (service.userState != null) {
            return service.userState;
        }
        return states.get(service.id);
    }

    /**
     * Records the state for the service and sets it on the service object.
     */
    public static void put(Service service, UserState state) {
        if (service == null) {
            return;
        }
        // A null state clears both the object's state and the record, so getUserState then returns
        // null for this service.
        service.userState = state;
        if (state == null) {
            states.remove(service.id);
        } else {
            states.put(service.id, state);
        }
    }

    /**
     * Drops only the record. A state already set on the service object stays, and getUserState
     * still returns it.
     */
    public static void remove(Service service) {
        if (service != null) {
            states.remove(service.id);
        }
    }

    /**
     * The same states as Resources, for the code that reads them so (AppServices.pageSettings):
     * Success with the state, Idle while none is known.
     */
    public static final class AsResources {
        public app.core.Resource<UserState> getUserState(Service service) {
            UserState state = ServiceStates.getUserState(service);
            // Idle rather than an error while no state is known.
            return state == null ? new app.core.Resource.Idle<UserState>() : new app.core.Resource.Success<>(state);
        }
    }

    /**
     * A link of the account to an external system (its id there), through which an order is
     * authorized before it goes on.
     */
    public static class AccountLink extends OrderResponse.Edition {
        public String provider;

        public AccountLink() {
        }

        public AccountLink(String provider, String externalId) {
            this.provider = provider;
            this.externalId = externalId;
        }
    }
}
