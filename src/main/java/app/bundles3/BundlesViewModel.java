/*
 * Holds the bundle states for one service at a time. attach(), refresh() and the login and
 * purchase events all lead to loadBundles(), which starts three loads at once: the catalogue of
 * bundles, the account's bundle states, and the account's user state joined with the bundle list.
 * Results reach the subjects on the main thread, and a cache per service id lets a reload show the
 * last list while it runs. reset() cancels every load and returns all four subjects to Idle;
 * onCleared() also stops listening to the event bus.
 */
package app.bundles3;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import app.account.UserStateLoader;
import app.core.Resource;
import app.core.UserState;
import app.purchases.PurchaseCompletedEvent;
import bus.EventBus;
import events.LoginEvent;
import events.LogoutEvent;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Pair;
import model.BundleState;

/**
 * The bundles of the current service and the account's standing with them, as states for the
 * bundle screens: bundlesSubject (what the service sells), bundleStatesSubject (what the account
 * holds), and, joined with the account's user state, visibleBundlesSubject and resourceSubject.
 * Each load writes only while its own Loading state is still current. A sign-out of the service
 * clears everything; a completed purchase reloads.
 */
public class BundlesViewModel extends ViewModel {
    public final Context context;
    /**
     * The bundles loaded per service id.
     */
    public final HashMap<Long, List<Bundle>> repository = new HashMap<>();
    /**
     * All four subjects start Idle; attach() treats an Idle or Error bundle state as a reason to
     * load even for the same service.
     */
    public final BehaviorSubject<Resource<List<Bundle>>> bundlesSubject = BehaviorSubject.createDefault((Resource<List<Bundle>>) new Resource.Idle<List<Bundle>>());
    public final BehaviorSubject<Resource<List<BundleState>>> bundleStatesSubject = BehaviorSubject.createDefault((Resource<List<BundleState>>) new Resource.Idle<List<BundleState>>());
    public final BehaviorSubject<Resource> visibleBundlesSubject = BehaviorSubject.createDefault((Resource) new Resource.Idle());
    public final BehaviorSubject<Resource> resourceSubject = BehaviorSubject.createDefault((Resource) new Resource.Idle());
    /**
     * The same subject as bundlesSubject, under the name the subscription screens use.
     */
    public final BehaviorSubject<Resource<List<Bundle>>> bundles = bundlesSubject;
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * The service the states belong to; null before attach() and after reset(), and while null
     * loadBundles() and refresh() do nothing.
     */
    public Service currentService;
    /**
     * True from the start of loadBundles() until its bundle list is accepted or reset() runs.
     */
    public boolean loading;
    /**
     * Handles of the three running loads, kept so a new load or reset() can cancel the previous
     * ones.
     */
    public Disposable bundlesDisposable;
    public Disposable statusDisposable;
    public Disposable userDisposable;

    public BundlesViewModel(Context context) {
        this.context = context;
        // All three event listeners run on the main thread and stay subscribed until onCleared().
        subscriptions.add(EventBus.instance.listen(LogoutEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LogoutEvent>() {
                    @Override
                    public void accept(LogoutEvent event) {
                        // A sign-out from another service leaves this service's states alone.
                        if (currentService != null && currentService.equals(event.service)) {
                            reset();
                        }
                    }
                }));
        subscriptions.add(EventBus.instance.listen(PurchaseCompletedEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PurchaseCompletedEvent>() {
                    @Override
                    public void accept(PurchaseCompletedEvent event) {
                        // Purchases are ignored while no service is attached.
                        if (currentService != null) {
                            bundleStatesSubject.onNext(new Resource.Idle<List<BundleState>>());
                            loadBundles();
                        }
                    }
                }));
        subscriptions.add(EventBus.instance.listen(LoginEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginEvent>() {
                    @Override
                    public void accept(LoginEvent event) {
                        // Attaches when nothing is attached yet or the login is for the attached
                        // service; a login to a different service while one is attached is
                        // ignored.
                        if (event.service != null && (currentService == null || event.service.equals(currentService))) {
                            attach(event.service);
                        }
                    }
                }));
    }

    /**
     * Shows the bundles of the service, loading them when they are not loaded for it yet.
     */
    public void attach(Service service) {
        if (service == null) {
            return;
        }
        // Compared before currentService is replaced, with equals called on the non-null argument
        // so a null currentService counts as a change.
        boolean changed = !service.equals(currentService);
        currentService = service;
        // The same service with a load running or a list shown is left as it is; a new service, no
        // load yet, or a failed load starts loadBundles().
        if (changed || bundlesSubject.getValue() instanceof Resource.Idle || bundlesSubject.getValue() instanceof Resource.Error) {
            loadBundles();
        }
    }

    /**
     * Loads again what the current service sells and what the account holds.
     */
    public void refresh() {
        if (currentService != null) {
            // Removing the cached list makes the new Loading state carry no data, so the old list
            // is not shown during the reload.
            repository.remove(currentService.id);
            loadBundles();
        }
    }

    public void loadBundles() {
        // Copied to a final local so every callback of this load uses the service it started with,
        // even if currentService changes meanwhile.
        final Service service = currentService;
        if (service == null) {
            return;
        }
        if (bundlesDisposable != null) {
            bundlesDisposable.dispose();
        }
        // Loading carries the cached list for this service (null when none), and this exact object
        // marks the load as the current one.
        final Resource<List<Bundle>> pending = new Resource.Loading<>(repository.get(service.id), false);
        loading = true;
        bundlesSubject.onNext(pending);
        bundlesDisposable = BundleRequests.loadBundles(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Bundle>>() {
                    @Override
                    public void accept(List<Bundle> list) {
                        // Identity check: a later loadBundles() or reset() replaces the subject's
                        // value, so a list from an older load is dropped rather than overwriting
                        // the newer state. Example: load A publishes pendingA, refresh() publishes
                        // pendingB, and a list from A then finds pendingB and is ignored.
                        if (bundlesSubject.getValue() == pending) {
                            loading = false;
                            // The cache is filled only on success, under the service the load
                            // started with.
                            repository.put(service.id, list);
                            bundlesSubject.onNext(new Resource.Success<>(list, false));
                        }
                    }
                }, new ErrorHandler(this, pending, 3));

        if (statusDisposable != null) {
            statusDisposable.dispose();
        }
        final Resource<List<BundleState>> pendingStates = new Resource.Loading<>(null, false);
        bundleStatesSubject.onNext(pendingStates);
        statusDisposable = BundleRequests.loadStates(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandler(this, pendingStates, 1), new ErrorHandler(this, pendingStates, 2));

        if (userDisposable != null) {
            userDisposable.dispose();
        }
        // The user state loads on an io thread and starts as Loading, so the join can emit at once
        // instead of waiting for it.
        Observable<Resource<UserState>> user = Single.fromCallable(new Callable<UserState>() {
            @Override
            public UserState call() {
                return UserStateLoader.loadOrEmpty(service);
            }
        }).subscribeOn(Schedulers.io()).map(new io.reactivex.functions.Function<UserState, Resource<UserState>>() {
            @Override
            public Resource<UserState> apply(UserState state) {
                return new Resource.Success<>(state, false);
            }
        }).toObservable().startWith(new Resource.Loading<UserState>(null, false));
        // Idle is filtered out, so the Idle written by reset() never reaches the join as a bundle
        // state.
        Observable<Resource<List<Bundle>>> loaded = bundlesSubject.filter(new Predicate<Resource<List<Bundle>>>() {
            @Override
            public boolean test(Resource<List<Bundle>> resource) {
                return !(resource instanceof Resource.Idle);
            }
        });
        // combineLatest emits again whenever either side changes, so every later bundle state,
        // including those of later loads, is joined with the latest user state until this join is
        // disposed.
        Observable<Resource> joined = Observable.combineLatest(user, loaded, new BiFunction<Resource<UserState>, Resource<List<Bundle>>, Resource>() {
            @Override
            public Resource apply(Resource<UserState> state, Resource<List<Bundle>> list) {
                Pair<UserState, List<Bundle>> pair = new Pair<>(state.getData(), list.getData());
                // Loading on either side wins, then a bundle Error; only two settled sides give
                // Success. The pair holds whatever data each side has, which may be null.
                if (state instanceof Resource.Loading || list instanceof Resource.Loading) {
                    return new Resource.Loading<>(pair, false);
                }
                if (list instanceof Resource.Error) {
                    return new Resource.Error<>(((Resource.Error) list).message, true, pair, false);
                }
                return new Resource.Success<>(pair, false);
            }
        }).observeOn(AndroidSchedulers.mainThread());
        final ResourceLoadHandler visible = new ResourceLoadHandler(this, service, 0);
        final ResourceLoadHandler all = new ResourceLoadHandler(this, service, 1);
        userDisposable = joined.subscribe(new Consumer<Resource>() {
            @Override
            public void accept(Resource resource) {
                // Each joined state goes to both handlers, the visible one first.
                visible.accept(resource);
                all.accept(resource);
            }
        });
    }

    /**
     * Forgets the service and every state.
     */
    public void reset() {
        currentService = null;
        loading = false;
        // Disposes before nulling the handles so no running load can publish after the reset.
        for (Disposable disposable : new Disposable[]{bundlesDisposable, statusDisposable, userDisposable}) {
            if (disposable != null) {
                disposable.dispose();
            }
        }
        bundlesDisposable = null;
        statusDisposable = null;
        userDisposable = null;
        repository.clear();
        // Every subject goes back to Idle, so the screens show nothing loaded until the next
        // attach().
        bundlesSubject.onNext(new Resource.Idle<List<Bundle>>());
        bundleStatesSubject.onNext(new Resource.Idle<List<BundleState>>());
        visibleBundlesSubject.onNext(new Resource.Idle());
        resourceSubject.onNext(new Resource.Idle());
    }

    @Override
    protected void onCleared() {
        // reset() cancels the loads first, then the event listeners are removed, so no later event
        // can start a load on a cleared model.
        reset();
        subscriptions.clear();
    }
}
