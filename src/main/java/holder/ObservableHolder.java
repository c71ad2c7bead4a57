package holder;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import app.di.AppServices;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import store.ServiceStore;

/**
 * A stream that a screen follows while it shows, chosen by kind: 6, the accounts of the app, brings
 * the services signed in now after every sign-in, sign-out and stored change of a service. Other
 * kinds bring nothing.
 */
public final class ObservableHolder {
    public final int kind;
    public final Flowable<List<Service>> observable;

    public ObservableHolder(int kind) {
        this.kind = kind;
        if (kind == 6) {
            ServiceStore store = new ServiceStore(kind);
            // A change from either stream reads the whole signed-in list again; the changed
            // service itself is not used.
            observable = Observable.merge(store.getServiceUpdates(), store.getProfileUpdates())
                    .map(new Function<Service, List<Service>>() {
                        @Override
                        public List<Service> apply(Service changed) {
                            return signedIn();
                        }
                    })
                    .toFlowable(BackpressureStrategy.LATEST);
        } else {
            // Other kinds complete at once, with no item.
            observable = Flowable.empty();
        }
    }

    /** The services that a user is signed in to. */
    public static List<Service> signedIn() {
        List<Service> result = new ArrayList<>();
        AppServices services = AppServices.getInstance();
        // Before AppServices exists the list is empty; each call returns a new list.
        if (services == null) {
            return result;
        }
        for (Service service : services.getSubscriptionStore().getServices()) {
            if (service.isSignedIn()) {
                result.add(service);
            }
        }
        return result;
    }
}
