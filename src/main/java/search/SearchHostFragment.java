package search;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import app.account.UserStateLoader;
import app.core.ServiceRepository;
import app.core.UserState;
import app.util.ServiceAccess;
import io.reactivex.Single;

/**
 * The subscription and trial status of the account of the service in use, as the service says
 * it now (its user state); the status of an anonymous user when no service is in use.
 */
public class SearchHostFragment {
    public final ServiceRepository serviceRepository;

    public SearchHostFragment(ServiceRepository serviceRepository) {
        this.serviceRepository = serviceRepository;
    }

    public Single<UserState> fetchStatus() {
        // The status is read on subscribe, on the subscribing thread. Each subscription asks the
        // service again.
        return Single.fromCallable(new Callable<UserState>() {
            @Override
            public UserState call() {
                Service service = ServiceAccess.getService();
                // With no service in use, a fresh anonymous UserState is returned instead of
                // failing.
                return service == null ? new UserState() : UserStateLoader.loadOrEmpty(service);
            }
        });
    }
}
