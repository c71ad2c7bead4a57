package issuesearch;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import java.util.List;
import java.util.concurrent.Callable;

import api.PublicationRequests;
import app.core.Resource;
import app.util.ServiceAccess;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The titles the signed-in reader subscribes to on the service in use, for the onboarding
 * picker's first block (GET v1/onboarding/subscriptions: {"items":[{cid,title,...}]}; none for an
 * account that is not signed in). Asked
 * once: getSubscriptions gives the state held and, while nothing is held, asks for it and hands
 * the result to the callback on the main thread.
 */
public final class SplashHost {
    public static final String PATH = "v1/onboarding/subscriptions";

    public final CompositeDisposable disposables = new CompositeDisposable();
    public Resource<List<CatalogItem>> state = new Resource.Idle<>();
    public boolean loading;

    public Resource<List<CatalogItem>> getSubscriptions(final Function1<? super Resource<List<CatalogItem>>, Unit> callback) {
        final Service service = ServiceAccess.getService();
        // Once state has left Idle it is returned as it is, so the request is sent at most once
        // and an error is never retried. Without a service nothing is asked and state stays Idle.
        if (loading || !(state instanceof Resource.Idle) || service == null) {
            return state;
        }
        if (android.text.TextUtils.isEmpty(service.activationNumber)) {
            // an account that is not signed in subscribes to nothing
            state = new Resource.Success<List<CatalogItem>>(new java.util.ArrayList<CatalogItem>());
            return state;
        }
        // Both are set before the request starts, so a call made during it gets Loading and
        // doesn't ask again.
        loading = true;
        state = new Resource.Loading<>();
        disposables.add(Single.fromCallable(new Callable<List<CatalogItem>>() {
                    @Override
                    public List<CatalogItem> call() throws Exception {
                        ServiceRequest request = new ServiceRequest(service, PATH);
                        // The request is sent with the account's authorization.
                        request.requiresAuth = true;
                        return PublicationRequests.parseItems(request.executeJson(), service);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // Runs on the main thread, as the other calls do, so loading and state need no
                    // lock.
                    loading = false;
                    // The titles become the same objects the catalog lists hold, so the picker's
                    // selection holds each title once.
                    state = new Resource.Success<>(CatalogRepository.canonical(items));
                    callback.invoke(state);
                }, error -> {
                    loading = false;
                    state = new Resource.Error<>(error.getMessage() == null ? "" : error.getMessage(), true, null, false);
                    callback.invoke(state);
                }));
        return state;
    }
}
