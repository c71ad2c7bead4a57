package app.trial;

import com.evsanor.pressreader.android.core.Service;

import accounts.ServiceStates;
import app.core.UserState;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Keeps the fetched status with the service that was in use when the check started, then passes
 * it on.
 */
public final class ServiceMapper implements Function<UserState, SingleSource<UserState>> {
    public final TrialPresenter presenter;
    public final Service service;

    public ServiceMapper(TrialPresenter presenter, Service service) {
        this.presenter = presenter;
        this.service = service;
    }

    @Override
    public SingleSource<UserState> apply(UserState state) {
        // With no service, the status is passed on without being stored.
        if (service != null) {
            ServiceStates.put(service, state);
        }
        return Single.just(state);
    }
}
