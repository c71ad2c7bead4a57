/*
 * Keeps the process-wide list of titles held through bundles in purchasedBundles. That subject
 * starts Idle, then moves through Loading to Success or Error as reload runs. reload fetches the
 * service's bundles and their states together, keeps the bundles whose state is active, and lists
 * one PurchasedBundle for each issue entry in them. subscribe sends one subscribe-title request
 * and, on success, calls reload before the callback.
 */
package app.store;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import app.bundles3.BundleRequests;
import app.core.Resource;
import app.util.ServiceAccess;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import model.BundleState;

/**
 * The titles that the account of the current service holds through bundles: the titles of every
 * bundle whose state is active (get-bundles with get-bundle-states). subscribe() subscribes the
 * account to one title (subscribe-title) and reloads.
 */
public final class BundleStore {
    /**
     * Because this is a BehaviorSubject, a new subscriber gets the latest value at once.
     */
    public static final BehaviorSubject<Resource<List<app.purchases.PurchasedBundle>>> purchasedBundles =
            BehaviorSubject.createDefault((Resource<List<app.purchases.PurchasedBundle>>) new Resource.Idle<List<app.purchases.PurchasedBundle>>());

    private static final BundleStore INSTANCE = new BundleStore();

    /**
     * The running reload; it is disposed when another reload starts, so an older result can't
     * overwrite a newer one.
     */
    private Disposable pending;

    public static BundleStore getInstance() {
        return INSTANCE;
    }

    /**
     * Told how a subscription ended: failed with the service's message, or done.
     */
    public interface Callback {
        void onError(String errorMessage);

        void onSuccess();
    }

    /**
     * Loads the held titles again for the current service; without one, the list is empty.
     */
    public synchronized void reload() {
        final Service service = ServiceAccess.getService();
        // The dispose comes before the service check, so a load started for an earlier service is
        // dropped even when there is no service now.
        if (pending != null) {
            pending.dispose();
        }
        if (service == null) {
            purchasedBundles.onNext(new Resource.Success<List<app.purchases.PurchasedBundle>>(new ArrayList<app.purchases.PurchasedBundle>(), false));
            return;
        }
        // The loading state keeps the previous data, so a list already shown stays on screen while
        // it refreshes.
        Resource<List<app.purchases.PurchasedBundle>> current = purchasedBundles.getValue();
        purchasedBundles.onNext(new Resource.Loading<>(current == null ? null : current.getData(), false));
        // zip waits for both requests and goes to the error consumer if either one fails.
        pending = Single.zip(BundleRequests.loadBundles(service), BundleRequests.loadStates(service),
                new BiFunction<List<Bundle>, List<BundleState>, List<app.purchases.PurchasedBundle>>() {
                    @Override
                    public List<app.purchases.PurchasedBundle> apply(List<Bundle> bundles, List<BundleState> states) {
                        // Bundles are indexed by id so that each state can find its bundle. For
                        // example, states for bundles 7 and 9, with only 7 loaded and active,
                        // yield only bundle 7's titles. Two active states for one bundle would
                        // list its titles twice.
                        HashMap<Integer, Bundle> byId = new HashMap<>();
                        for (Bundle bundle : bundles) {
                            byId.put(bundle.id, bundle);
                        }
                        List<app.purchases.PurchasedBundle> held = new ArrayList<>();
                        for (BundleState state : states) {
                            Bundle bundle = byId.get(state.bundleId);
                            if (bundle == null || !state.isActive()) {
                                continue;
                            }
                            for (NewspaperBundleInfo info : bundle.issues) {
                                held.add(new app.purchases.PurchasedBundle(info.cid, service.name, bundle.id));
                            }
                        }
                        return held;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<app.purchases.PurchasedBundle>>() {
            @Override
            public void accept(List<app.purchases.PurchasedBundle> held) {
                purchasedBundles.onNext(new Resource.Success<>(held, false));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                Resource<List<app.purchases.PurchasedBundle>> last = purchasedBundles.getValue();
                // A failure keeps the last data alongside the message, and a null message becomes
                // an empty string.
                purchasedBundles.onNext(new Resource.Error<>(error.getMessage() == null ? "" : error.getMessage(), true,
                        last == null ? null : last.getData(), false));
            }
        });
    }

    /**
     * Subscribes the service's account to the title; trial asks for its trial, autoRenew for a
     * renewing subscription, sample for a sample only. The callback runs on the main thread.
     */
    public static void subscribe(final String cid, final boolean trial, final boolean autoRenew, final boolean sample,
                                 final Service service, final Callback callback) {
        Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                ServiceRequest request = new ServiceRequest("subscribe-title", false, false);
                // The body is an XML fragment. The cid is HTML-encoded so that characters like <
                // or & can't break it, and each flag adds its element only when it is true. For
                // example, cid ab with only trial set posts <CID>ab</CID><trial>1</trial>.
                request.postData = "<CID>" + android.text.TextUtils.htmlEncode(cid) + "</CID>"
                        + (trial ? "<trial>1</trial>" : "") + (autoRenew ? "<auto-renew>1</auto-renew>" : "")
                        + (sample ? "<sample>1</sample>" : "");
                // Any exception thrown here reaches onError with the exception's message, which
                // may be null.
                request.execute(service, null, 30000, 30000);
                return Boolean.TRUE;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean done) {
                // reload runs before onSuccess, so purchasedBundles has already moved on when the
                // caller reacts; it reloads for ServiceAccess's current service, not for the
                // service passed in.
                getInstance().reload();
                callback.onSuccess();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                callback.onError(error.getMessage());
            }
        });
    }
}
