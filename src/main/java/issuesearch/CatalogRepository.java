package issuesearch;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import api.PublicationRequests;
import app.core.Resource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The title lists of the onboarding picker, by filter, from the service's catalog
 * (GET catalog/v1/publications). A filter marked onboarding lists one section of the picker (top
 * newspapers, top magazines, a category), asked with onboarding=1; any other filter of the
 * reader's service lists the titles the reader follows there (mode=favorites), which is what the
 * picker starts its selection from.
 * <p>
 * A list is asked once: getNewspapers gives the list held (Loading while it is asked, then
 * Success or Error) and, when it was not held yet, asks for it and hands the result to the
 * callback on the main thread. A title is one object across the lists (by cid), so the picker's
 * selection holds each title once.
 */
public final class CatalogRepository {
    public final Map<NewspaperFilter, Resource<List<CatalogItem>>> lists = new HashMap<>();
    /** The one object of each title (by service and cid) that the picker's lists hold. */
    public static final Map<String, CatalogItem> TITLES = new HashMap<>();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public Resource<List<CatalogItem>> getNewspapers(final NewspaperFilter filter,
            final Function1<? super Resource<List<CatalogItem>>, Unit> callback) {
        // The lookup uses equals, so a filter equal to one asked before gets that list, even while
        // it is still Loading.
        Resource<List<CatalogItem>> held = lists.get(filter);
        if (held != null) {
            return held;
        }
        // Cloned so that later changes to the caller's filter alter neither the map key nor the
        // filter that is asked.
        final NewspaperFilter key = filter.clone();
        Resource<List<CatalogItem>> loading = new Resource.Loading<>();
        // Stored before the request starts, so a second call returns Loading instead of asking
        // again.
        lists.put(key, loading);
        disposables.add(Single.fromCallable(new Callable<List<CatalogItem>>() {
                    @Override
                    public List<CatalogItem> call() throws Exception {
                        return load(key);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    Resource<List<CatalogItem>> result = new Resource.Success<>(canonical(items));
                    lists.put(key, result);
                    // The callback runs on the main thread, after the result is stored.
                    callback.invoke(result);
                }, error -> {
                    Resource<List<CatalogItem>> result = new Resource.Error<>(
                            error.getMessage() == null ? "" : error.getMessage(), true, null, false);
                    lists.put(key, result);
                    callback.invoke(result);
                }));
        return loading;
    }

    /** The list of the filter, asked from its service; blocks. */
    public static List<CatalogItem> load(NewspaperFilter filter) throws Exception {
        Service service = filter.getService();
        if (service == null) {
            throw new IllegalStateException("No service");
        }
        NewspaperFilter asked = filter;
        // Onboarding filters are asked as they are; any other filter is cloned, so the caller's
        // filter keeps its own mode.
        if (!filter.onboarding) {
            asked = filter.clone();
            asked.mode = NewspaperFilter.Mode.Favorites;
        }
        ServiceRequest request = PublicationRequests.publicationsRequest(service, asked);
        return PublicationRequests.parseItems(request.executeJson(), service);
    }

    /** The titles with each given as the one object the picker's lists hold for it. */
    public static List<CatalogItem> canonical(List<CatalogItem> items) {
        List<CatalogItem> result = new ArrayList<>(items.size());
        for (CatalogItem item : items) {
            // Titles with the same service name and cid share one object.
            String key = item.serviceName + ":" + item.cid;
            CatalogItem known;
            // TITLES is static and filled from every instance and from SplashHost, so it is read
            // and written only under its lock.
            synchronized (TITLES) {
                known = TITLES.get(key);
                if (known == null) {
                    TITLES.put(key, item);
                }
            }
            if (known == null) {
                known = item;
            } else {
                // The kept object takes the newest favourite flag, so every list holding it shows
                // the same flag.
                known.isFavorite = item.isFavorite;
            }
            result.add(known);
        }
        return result;
    }

    /** Forgets the lists and stops the requests under way. */
    public void reset() {
        // Disposing first keeps requests under way from refilling the emptied lists. TITLES is
        // static, so it is cleared for every instance.
        disposables.clear();
        lists.clear();
        synchronized (TITLES) {
            TITLES.clear();
        }
    }
}
