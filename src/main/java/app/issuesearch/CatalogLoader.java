package app.issuesearch;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.CatalogApi;
import api.PublicationRequests;
import io.reactivex.Single;
import app.core.Resource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The titles of a publisher's home, by filter: a loaded list is given at once; otherwise its load
 * starts, the Loading value is given, and the callback gets the result on the main thread.
 */
public final class CatalogLoader {
    public final Map<NewspaperFilter, Resource<List<CatalogItem>>> cache = new HashMap<>();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public Resource<List<CatalogItem>> load(final NewspaperFilter filter, final Function1<? super Resource<List<CatalogItem>>, Unit> callback) {
        // Equal filters share one entry. An Error or a missing entry starts a new load.
        Resource<List<CatalogItem>> cached = cache.get(filter);
        if (cached instanceof Resource.Success || cached instanceof Resource.Loading) {
            return cached;
        }
        // A copy is the key, so later changes to the caller's filter do not move the entry.
        final NewspaperFilter key = filter.clone();
        // The data of an earlier failed entry stays with the Loading value while the load runs
        // again.
        Resource<List<CatalogItem>> loading = new Resource.Loading<>(cached == null ? null : cached.getData());
        // Loading is stored before subscribing, so a second call for the same filter gets it and
        // starts no second load.
        cache.put(key, loading);
        // The latest issue of each title of the home: the service's featured titles.
        Single<List<CatalogItem>> source = filter.getMode() == NewspaperFilter.Mode.LatestIssueDates
                ? CatalogApi.featuredItems(filter.getService()) : PublicationRequests.publications(filter.getService(), key);
        // The results arrive on the main thread, where the callbacks write the plain HashMap.
        disposables.add(source
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CatalogItem>>() {
                    @Override
                    public void accept(List<CatalogItem> items) {
                        Resource<List<CatalogItem>> result = new Resource.Success<>(items);
                        cache.put(key, result);
                        callback.invoke(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // A null message becomes empty; no data is kept with the error.
                        Resource<List<CatalogItem>> result = new Resource.Error<>(
                                error.getMessage() == null ? "" : error.getMessage(), true, null, false);
                        cache.put(key, result);
                        callback.invoke(result);
                    }
                }));
        return loading;
    }

    /** Drops the loaded lists and the loads under way. */
    public void clear() {
        // Disposing first keeps any load under way from writing into the cache after it is
        // cleared.
        disposables.clear();
        cache.clear();
    }
}
