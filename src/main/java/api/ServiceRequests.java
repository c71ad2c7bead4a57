package api;

import com.evsanor.pressreader.android.core.Service;

import app.core.UserState;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import services.ServiceUtils;

/**
 * The reader's user state of a service (subscription, tokens, bundles), as the details screens ask
 * for it.
 */
public final class ServiceRequests {

    private ServiceRequests() {
    }

    /** The user state last loaded for the service; null while none is loaded. */
    public static UserState getUserState(Service service) {
        return ServiceUtils.getUserState(service);
    }

    /** The user state loaded again from the service, on the io scheduler; kept on the service. */
    public static Single<UserState> fetchUserState(final Service service) {
        // Only the subscription moves to the io scheduler. doOnSuccess stores the new state on the
        // service before the state reaches the subscriber.
        return ServiceUtils.loadServiceInfo(service).subscribeOn(Schedulers.io())
                .doOnSuccess(new io.reactivex.functions.Consumer<UserState>() {
                    @Override
                    public void accept(UserState state) {
                        service.userState = state;
                    }
                });
    }

    /**
     * The user state of the service, loaded again and delivered on the main thread; a failed load
     * delivers nothing.
     */
    public static Observable<UserState> userStateUpdates(Service service) {
        // A null service completes at once, without any load.
        if (service == null) {
            return Observable.empty();
        }
        // Errors turn into an empty stream, so subscribers see completion with no value and need
        // no error handler. observeOn comes last, so delivery happens on the main thread.
        return fetchUserState(service).toObservable().onErrorResumeNext(Observable.<UserState>empty())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
