/*
 * Loads what the service sells together with the reader's bundle states and publishes three
 * states: all bundles, the held subscriptions, and the held bundles that are not subscriptions.
 * load() cancels any load still running, marks all three Loading while keeping their last data,
 * and runs both requests side by side. One combined result fills the two split lists first and the
 * full list after, and a failure of either request turns all three into the same error. clear()
 * and reload() only call load() with the current service.
 */
package app.bundles3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.Resource;
import app.handlers.Logger;
import app.util.ServiceAccess;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import model.BundleState;

/**
 * The bundles the service sells and the reader's standing with them: every bundle, the active
 * subscriptions among them, and the bundles the reader owns. Loaded from the service's bundle
 * requests; clear() loads them again.
 */
public class BundleRepository {
    /**
     * Each subject starts Idle and replays its latest state to new subscribers.
     */
    public final BehaviorSubject<Resource<List<Bundle>>> bundles = BehaviorSubject.createDefault((Resource<List<Bundle>>) new Resource.Idle<List<Bundle>>());
    public final BehaviorSubject<Resource<List<Bundle>>> subscriptions = BehaviorSubject.createDefault((Resource<List<Bundle>>) new Resource.Idle<List<Bundle>>());
    public final BehaviorSubject<Resource<List<Bundle>>> ownedBundles = BehaviorSubject.createDefault((Resource<List<Bundle>>) new Resource.Idle<List<Bundle>>());
    public final CompositeDisposable disposables = new CompositeDisposable();

    /** Loads the service's bundles and the reader's bundle states. */
    public void load(Service service) {
        // With no service nothing changes, so clear() with no current service leaves the old
        // states in place.
        if (service == null) {
            return;
        }
        // Disposing the previous zip means a slower earlier load can no longer overwrite this
        // load's results.
        disposables.clear();
        // Loading keeps the last data (null after an error), so a screen can keep showing the old
        // list while reloading.
        bundles.onNext(new Resource.Loading<>(bundles.getValue() == null ? null : bundles.getValue().getData()));
        subscriptions.onNext(new Resource.Loading<>(subscriptions.getValue() == null ? null : subscriptions.getValue().getData()));
        ownedBundles.onNext(new Resource.Loading<>(ownedBundles.getValue() == null ? null : ownedBundles.getValue().getData()));
        // zip waits for both requests and fails if either fails; there is no observeOn, so the
        // subjects emit on the io thread that finishes the zip, not on the main thread.
        disposables.add(Single.zip(BundleRequests.loadBundles(service), BundleRequests.loadStates(service),
                new BiFunction<List<Bundle>, List<BundleState>, List<Bundle>>() {
                    @Override
                    public List<Bundle> apply(List<Bundle> all, List<BundleState> states) {
                        // Indexing states by bundle id gives each bundle a single map lookup; with
                        // two states for one id the later one wins.
                        Map<Integer, BundleState> byId = new HashMap<>();
                        for (BundleState state : states) {
                            byId.put(state.bundleId, state);
                        }
                        List<Bundle> active = new ArrayList<>();
                        List<Bundle> owned = new ArrayList<>();
                        for (Bundle bundle : all) {
                            BundleState state = byId.get(bundle.bundleId);
                            // A bundle counts as held when the catalogue marks it owned or its
                            // state is active. Example: a subscription with owned=0 and an active
                            // state goes to active; an owned single purchase with no state goes to
                            // owned; a bundle with neither is only in the full list.
                            boolean holds = bundle.isOwned || (state != null && state.isActive());
                            if (holds && bundle.isSubscription) {
                                active.add(bundle);
                            } else if (holds) {
                                owned.add(bundle);
                            }
                        }
                        // The split lists are published here, before the subscriber publishes the
                        // full list, so a listener on bundles finds subscriptions and ownedBundles
                        // already settled.
                        subscriptions.onNext(new Resource.Success<List<Bundle>>(active));
                        ownedBundles.onNext(new Resource.Success<List<Bundle>>(owned));
                        return all;
                    }
                }).subscribe(new Consumer<List<Bundle>>() {
                    @Override
                    public void accept(List<Bundle> all) {
                        bundles.onNext(new Resource.Success<>(all));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        Logger.error("BundleRepository", error);
                        // A null message becomes an empty string, so every Error state carries
                        // text.
                        String message = error.getMessage() == null ? "" : error.getMessage();
                        bundles.onNext(new Resource.Error<List<Bundle>>(message, true, null, false));
                        subscriptions.onNext(new Resource.Error<List<Bundle>>(message, true, null, false));
                        ownedBundles.onNext(new Resource.Error<List<Bundle>>(message, true, null, false));
                    }
                }));
    }

    /** Drops what was loaded and loads the current service's bundles again. */
    public void clear() {
        load(ServiceAccess.getService());
    }

    /** Loads the current service's bundles again (the same as clear()). */
    public void reload() {
        clear();
    }
}
