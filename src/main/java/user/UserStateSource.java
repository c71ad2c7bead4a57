package user;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import app.account.UserStateLoader;
import app.core.UserState;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads the user state of a service's account from the service (get-user-state) and keeps it on
 * the service.
 */
public final class UserStateSource {
    private UserStateSource() {
    }

    public static Single<UserState> fetch(final Service service) {
        // Nothing loads until subscription, and each subscription loads again on the io scheduler.
        return Single.fromCallable(new Callable<UserState>() {
            @Override
            public UserState call() {
                return UserStateLoader.loadOrEmpty(service);
            }
        }).subscribeOn(Schedulers.io());
    }
}
