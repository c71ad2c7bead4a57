package featured;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.PublicationRequests;
import app.core.Resource;
import app.handlers.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The titles of the hub's rows by filter. The first ask for a filter starts loading its titles from
 * the service's catalog; the result replaces the entry and is handed to the callback of that ask.
 * Entries are read and written on the main thread.
 */
public final class NewspaperCache {
    public final Map<NewspaperFilter, Resource<List<CatalogItem>>> entries = new HashMap<>();
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The entry of the filter; a filter not asked before gets a Loading entry and its load starts.
     */
    public Resource<List<CatalogItem>> getOrCreate(final NewspaperFilter filter,
            final Function1<? super Resource<List<CatalogItem>>, Unit> callback) {
        Resource<List<CatalogItem>> entry = entries.get(filter);
        // Loading, Success and Error entries come back as they are; only a missing or Idle entry
        // starts a load, so each filter loads once.
        if (entry != null && !(entry instanceof Resource.Idle)) {
            return entry;
        }
        // The entry is keyed by the clone, which the load also uses, not by the caller's filter
        // object.
        final NewspaperFilter key = filter.clone();
        // An Idle entry's data stays visible while its titles load again.
        Resource<List<CatalogItem>> loading = new Resource.Loading<>(entry == null ? null : entry.getData());
        entries.put(key, loading);
        // The load runs on the io scheduler and its result comes back on the main thread, which
        // keeps the entries on the main thread only.
        disposables.add(PublicationRequests.publications(filter.getService(), key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CatalogItem>>() {
                    @Override
                    public void accept(List<CatalogItem> items) {
                        Resource<List<CatalogItem>> result = new Resource.Success<>(items);
                        // Replaces the Loading entry. Only the callback of the first ask is told;
                        // later asks just read the entry.
                        entries.put(key, result);
                        if (callback != null) {
                            callback.invoke(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        Logger.error("NewspaperCache", error);
                        Resource<List<CatalogItem>> result = new Resource.Error<>(
                                error.getMessage() == null ? "" : error.getMessage(), true, null, false);
                        entries.put(key, result);
                        if (callback != null) {
                            callback.invoke(result);
                        }
                    }
                }));
        // The caller gets Loading now and the result later through the callback.
        return loading;
    }

    /** Drops every entry and stops the loads under way. */
    public void clear() {
        // Disposing stops pending results, so no callback refills the map after it is emptied.
        disposables.clear();
        entries.clear();
    }
}
