package session;

import com.evsanor.pressreader.android.core.Service;

import app.account.UserStateLoader;
import app.callbacks.ViewModelConsumer;
import app.core.Resource;
import app.core.UserState;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The user state of a service as a stream of Resources (subject): refresh() loads it again, off
 * the main thread; a sign-in moves the model to the signed-in service (ViewModelConsumer).
 */
public final class ServiceStateModel {
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts Idle, so a subscriber before the first refresh() still gets a value.
     */
    public final BehaviorSubject<Resource<UserState>> subject = BehaviorSubject.createDefault(new Resource.Idle<UserState>());
    public Service service;

    public ServiceStateModel(Service service) {
        this.service = service;
    }

    public void refresh() {
        // Captured so a sign-in that changes service mid-load doesn't change which service is
        // loaded.
        final Service loaded = service;
        // Loading is emitted on the caller's thread before the load starts.
        subject.onNext(new Resource.Loading<UserState>());
        // Each refresh adds a load. Earlier loads are not cancelled and may finish after later
        // ones.
        disposables.add(Single.fromCallable(() -> (Resource<UserState>) new Resource.Success<>(UserStateLoader.loadOrEmpty(loaded)))
                .subscribeOn(Schedulers.io())
                .subscribe(new ViewModelConsumer(this, 1)));
    }
}
