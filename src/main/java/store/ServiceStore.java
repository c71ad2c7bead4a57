/*
 * Holds no service of its own: each call to getService reads the current one from ServiceAccess.
 * The update streams come either from login and logout events on the event bus or from ServiceRows
 * changes.
 */
package store;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.login.ServiceRows;
import app.util.ServiceAccess;
import bus.EventBus;
import events.LoginEvent;
import events.LogoutEvent;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

/**
 * The account's service as a screen follows it: the service signed in now, and streams of its
 * changes: sign-in and sign-out (serviceUpdates), stored changes of a service (profileUpdates) and
 * the profiles read for it (stateUpdates).
 */
public class ServiceStore {
    public final int kind;

    public ServiceStore(int kind) {
        this.kind = kind;
    }

    public Service getService() {
        return ServiceAccess.getService();
    }

    public Observable<Service> getServiceUpdates() {
        Observable<Service> signedIn = EventBus.INSTANCE.listen(LoginEvent.class).map(new Function<LoginEvent, Service>() {
            @Override
            public Service apply(LoginEvent event) {
                return event.service;
            }
        });
        Observable<Service> signedOut = EventBus.INSTANCE.listen(LogoutEvent.class).map(new Function<LogoutEvent, Service>() {
            @Override
            public Service apply(LogoutEvent event) {
                return event.service;
            }
        });
        // Sign-ins and sign-outs both arrive as the service they concern, interleaved in the order
        // the bus delivers them, so a subscriber cannot tell which one happened from the value
        // alone.
        return Observable.merge(signedIn, signedOut);
    }

    public Observable<Service> getProfileUpdates() {
        return ServiceRows.changes();
    }

    public Observable<UserInfo> getStateUpdates() {
        // Rows without a loaded profile are dropped, so only non-null UserInfo is emitted. This
        // filter also keeps map from returning null, which RxJava 2 rejects with an error.
        return ServiceRows.changes().filter(new Predicate<Service>() {
            @Override
            public boolean test(Service service) {
                return service.userInfo != null;
            }
        }).map(new Function<Service, UserInfo>() {
            @Override
            public UserInfo apply(Service service) {
                return service.userInfo;
            }
        });
    }
}
