/*
 * Keeps the issues of each (service, keyword text) key in its own BehaviorSubject, and those of
 * each (service, section) in a plain map, loading them through RxJava chains that run on the io
 * scheduler and deliver on the main thread. fetchIssues marks a key Loading, builds a
 * NewspaperFilter from the key and passes a service request through IssueLoader and
 * IssuePageMapper to IssuesLoadedConsumer, or to CallbackDispatcher on error. loadFirstPage, load,
 * getIssues, refreshIfNeeded and issuesFor each decide from the key's current state whether to
 * fetch. Every subscription goes into one CompositeDisposable, which clear() empties along with
 * all maps.
 */
package app.issuesearch;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.CidFilter;
import com.evsanor.pressreader.android.publications.model.PubHubConfigurationKt;
import com.evsanor.pressreader.android.publications.model.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import events.LoginEvent;
import events.LogoutEvent;
import kotlin.jvm.internal.Ref;
import app.core.Resource;
import app.di.AppServices;
import app.dispatch.CallbackDispatcher;
import bus.EventBus;
import app.handlers.Logger;
import app.loading.IssuesLoadedConsumer;
import app.loading.ServiceRequest;
import app.observers.DefaultFilter;
import app.sections.SectionIssuesConsumer;
import app.theme.ViewStateUtils;
import io.reactivex.Single;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.LazyKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import kotlin.jvm.functions.Function1;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleFromCallable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import v4.ResultConsumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

public final class LatestIssuesRepository {

    /**
     * Resolves to the AppServices data repository the first time its value is read, then keeps
     * that object.
     */
    public final Lazy<Object> catalogLazy = LazyKt.lazy(LatestCatalogSupplier.INSTANCE);

    /**
     * True only for a positive page size: the default 31 gives true, an explicit 0 without bit 1
     * of the mask gives false.
     */
    public final boolean pagingEnabled;

    /**
     * refreshIfNeeded compares the loaded item count of a Loading key against this value.
     */
    public final int pageSize;

    public final int maxCacheAgeMs;

    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Keyed like issueLoaders; clear(cid) drops the entry of each key it resets, and clear() drops
     * them all.
     */
    public final HashMap<Pair<Service, String>, Date> lastUpdated = new HashMap<>();

    /**
     * One subject per key, created on demand with an Idle value by getOrCreateIssueData, so a
     * subject read through it always has a current value.
     */
    public final HashMap<Pair<Service, String>, BehaviorSubject<Resource<List<CatalogItem>>>> issueLoaders = new HashMap<>();

    /**
     * getIssues sets a key to true when it is asked for while already loading; clear(cid),
     * removeStaleServices and clear() remove entries.
     */
    public final HashMap<Pair<Service, String>, Boolean> exhaustedKeys = new HashMap<>();

    /**
     * Holds the Resource itself rather than a subject, so section results reach callers only
     * through getSectionIssues return values and callbacks.
     */
    public final HashMap<Pair<Service, Section>, Resource<List<CatalogItem>>> sectionIssues = new HashMap<>();
    /**
     * getSectionIssues sets a key to true when it is asked for while its section is loading.
     */
    public final HashMap<Pair<Service, Section>, Boolean> sectionExhausted = new HashMap<>();


    /**
     * Mask 3 sets both bits, so this gives pageSize 31 and maxCacheAgeMs 1000.
     */
    public LatestIssuesRepository() {
        this(0, 0, 3);
    }

    /** Pages of the given size, kept for the default time. */
    public LatestIssuesRepository(int pageSize) {
        // Mask 2 keeps the caller's page size and takes maxCacheAgeMs 1000; for example an
        // argument of 0 gives pagingEnabled false.
        this(pageSize, 0, 2);
    }

    public LatestIssuesRepository(int pageSize, int maxCacheAgeMs, int defaultsMask) {
        // Set bits of defaultsMask select the default value for the matching argument.
        if ((defaultsMask & 1) != 0) {
            pageSize = 31;
        }
        if ((defaultsMask & 2) != 0) {
            maxCacheAgeMs = 1000;
        }
        // Derived after the defaults are applied, so mask bit 1 with a pageSize argument of 0
        // still yields 31 and true.
        this.pagingEnabled = pageSize > 0;
        this.pageSize = pageSize;
        this.maxCacheAgeMs = maxCacheAgeMs;

        // EventConsumer kind 0 reacts to logout on the main thread; both watches live in
        // disposables, so clear() ends them too and nothing subscribes them again.
        disposables.add(EventBus.instance.listen(LogoutEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventConsumer(this, 0)));
        disposables.add(EventBus.instance.listen(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventConsumer(this, 1)));
    }

    // Loads the first page without a callback; the callback and mask arguments are ignored.
    public static void loadFirstPage$default(LatestIssuesRepository repository, Pair key, Function1 callback, int defaultsMask) {
        repository.loadFirstPage(key, null);
    }

    /**
     * CompositeDisposable.clear disposes every running fetch and both event watches but accepts
     * new ones later; subjects are dropped without completing, so screens still subscribed to an
     * old subject get no further values and the next lookup of the key builds a new Idle subject.
     */
    public final void clear() {
        exhaustedKeys.clear();
        issueLoaders.clear();
        lastUpdated.clear();
        sectionExhausted.clear();
        sectionIssues.clear();
        disposables.clear();
    }

    /**
     * Keeps only loaders and section results whose service still appears in the subscription
     * store's list, compared with contains and hence with equals.
     */
    public final void removeStaleServices() {
        List<Service> services = AppServices.getInstance().getSubscriptionStore().getServices();

        for (Iterator<Map.Entry<Pair<Service, String>, BehaviorSubject<Resource<List<CatalogItem>>>>> iterator = issueLoaders.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Pair<Service, String>, BehaviorSubject<Resource<List<CatalogItem>>>> entry = iterator.next();

            if (!services.contains(entry.getKey().getFirst())) {
                iterator.remove();
            }

            exhaustedKeys.remove(entry.getKey());
        }

        for (Iterator<Map.Entry<Pair<Service, Section>, Resource<List<CatalogItem>>>> iterator = sectionIssues.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Pair<Service, Section>, Resource<List<CatalogItem>>> entry = iterator.next();

            if (!services.contains(entry.getKey().getFirst())) {
                iterator.remove();
            }

            sectionExhausted.remove(entry.getKey());
        }
    }

    /**
     * Splits on every comma and keeps empty pieces: "a,b" gives [a, b], "a,,b" gives [a, , b], and
     * text without a comma gives a one-item list of itself.
     */
    public final List<String> splitKeywords(Pair<Service, String> key) {
        return StringsKt.contains(key.getSecond(), ',', false)
                ? StringsKt.split(key.getSecond(), new char[]{','}, false, 0)
                : CollectionsKt.listOf(key.getSecond());
    }

    /**
     * Returns false on a failure, and false while loading unless the loaded count equals pageSize;
     * any other state starts a fetch and returns true. With pageSize 31, a Loading value holding
     * 31 items fetches, one holding 10 does not.
     */
    public final boolean refreshIfNeeded(Pair<Service, String> key) {
        Intrinsics.checkNotNullParameter(key, "key");

        Resource<List<CatalogItem>> resource = getCurrentIssues(key);
        if (ViewStateUtils.isFailure(resource)) {
            return false;
        } else if (ViewStateUtils.isLoading(resource)) {
            List<CatalogItem> data = resource.getData();
            int size = data != null ? data.size() : 0;
            if (size != pageSize) {
                return false;
            }
        }

        Logger.log("LatestIssuesRepository", "Loading all issues");
        // Passes firstPage false, and the no-op callback discards the outcome; observers of the
        // key's subject see it.
        fetchIssues(key, NoOpIssueCallback.INSTANCE, false);

        return true;
    }

    /**
     * Starts a first-page fetch unless one is already marked Loading, then, with a callback,
     * subscribes it to the key's subject on the main thread through ResultConsumer and
     * DefaultFilter; the subject replays its current value, so the callback also sees the state at
     * subscription.
     */
    public final void loadFirstPage(Pair<Service, String> key, Function1<? super Resource<List<CatalogItem>>, Unit> callback) {
        Intrinsics.checkNotNullParameter(key, "key");

        BehaviorSubject<Resource<List<CatalogItem>>> issueData = getOrCreateIssueData(key);
        Resource<List<CatalogItem>> currentValue = issueData.getValue();
        // Holds because the subject is created with an Idle value and RxJava 2 subjects refuse
        // null values.
        Intrinsics.checkNotNull(currentValue);
        boolean loading = currentValue instanceof Resource.Loading;
        if (!loading) {
            Logger.log("LatestIssuesRepository", "Loading first page of issues");
            fetchIssues(key, NoOpFirstPageCallback.INSTANCE, true);
        }

        if (callback != null) {
            CompositeDisposable disposables = this.disposables;
            Intrinsics.checkNotNullParameter(issueData, "<this>");
            Intrinsics.checkNotNullParameter(disposables, "compositeDisposable");
            Intrinsics.checkNotNullParameter(callback, "block");
            DefaultFilter filter = DefaultFilter.INSTANCE;
            Intrinsics.checkNotNullParameter(issueData, "<this>");
            Intrinsics.checkNotNullParameter(filter, "filter");
            Intrinsics.checkNotNullParameter(disposables, "compositeDisposable");
            Intrinsics.checkNotNullParameter(callback, "block");
            // The holder is given to ResultConsumer before the subscription exists and filled in
            // right after, so the consumer can reach its own subscription.
            Ref.ObjectRef<Disposable> holder = new Ref.ObjectRef<>();
            holder.element = (Disposable) issueData.observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultConsumer(filter, callback, disposables, holder));
            // A subscription already disposed when subscribe returns is not kept in disposables.
            if (((Disposable) holder.element).isDisposed()) {
                return;
            } else {
                disposables.add((Disposable) holder.element);
            }
        }
    }

    public final void fetchIssues(Pair<Service, String> key, Function1<? super Resource<List<CatalogItem>>, Unit> callback, boolean firstPage) {
        BehaviorSubject<Resource<List<CatalogItem>>> subject = getOrCreateIssueData(key);
        Resource<List<CatalogItem>> currentIssues = subject.getValue();

        Intrinsics.checkNotNull(currentIssues);

        Service service = key.getFirst();
        // Published synchronously before the request starts, so a later loadFirstPage, load or
        // getIssues call on the same key sees Loading.
        subject.onNext(Resource.copyLoading(currentIssues, null, false, 3, null));
        
        List<String> keywords = splitKeywords(key);
        NewspaperFilter.Type typeFilter = NewspaperFilter.Type.All;
        NewspaperFilter.SortType sortFilter = NewspaperFilter.SortType.Date;
        String query;
        // One keyword searches as query text, several as a keyword list: "news" gives query "news"
        // and an empty list, "a,b" gives a null query and [a, b].
        if (keywords.size() <= 1) {
            query = CollectionsKt.firstOrNull(keywords);
        } else {
            query = null;
        }
        List keywordList = keywords.size() > 1 ? keywords : EmptyList.INSTANCE;
        List<Service> serviceList = Collections.singletonList(key.getFirst());
        Intrinsics.checkNotNullExpressionValue(serviceList, "singletonList(key.first)");
        NewspaperFilter filter = new NewspaperFilter(typeFilter, "", sortFilter, null, 0, null, null, null, null, null, null, false, null, query, null, false, false, false, 0, 0, false, null, false, true, null, keywordList, null, serviceList, null, null, null, null, -176168968);

        // A fresh list per fetch, shared by IssueLoader, IssuePageMapper and IssuesLoadedConsumer,
        // so two fetches of one key never fill the same list.
        ArrayList<CatalogItem> loadedIssues = new ArrayList<>();
        // ServiceRequest runs on an io thread, IssueLoader then IssuePageMapper flat-map its
        // output, and the outcome is delivered on the main thread.
        Single request = new SingleFlatMap<>(
                new SingleFlatMap<>(new SingleFromCallable<>(new ServiceRequest(service, 12)), new IssueLoader(loadedIssues, this, filter, 1)),
                new IssuePageMapper(loadedIssues, this, key, currentIssues, firstPage))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Both handlers get the subject and the value from before loading, so either can publish a
        // result or restore the previous data.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new IssuesLoadedConsumer(this, key, loadedIssues, firstPage, callback, subject, currentIssues), new CallbackDispatcher(currentIssues, subject, callback));
        request.subscribe(observer);
        // Kept so clear() disposes the fetch if it is still running.
        disposables.add(observer);
    }

    /**
     * A key that is loading is flagged in exhaustedKeys and its Loading value returned; a key
     * ViewStateUtils reports in its none state starts a first-page fetch; any other value is
     * returned unchanged.
     */
    public final Resource<List<CatalogItem>> getIssues(Pair<Service, String> key, Function1<? super Resource<List<CatalogItem>>, Unit> callback) {
        BehaviorSubject<Resource<List<CatalogItem>>> mutableLiveData = getOrCreateIssueData(key);
        Resource<List<CatalogItem>> currentData = mutableLiveData.getValue();
        
        if (currentData instanceof Resource.Loading) {
            exhaustedKeys.put(key, true);
        } else if (ViewStateUtils.isNoneState(currentData)) {
            fetchIssues(key, callback, true);
            // Read again because fetchIssues has just replaced the value with its Loading copy.
            currentData = mutableLiveData.getValue();
        }
        
        return currentData;
    }
    
    /**
     * Same decisions as getIssues, for a section key, but with the state kept in sectionIssues and
     * a one-step chain without page mapping.
     */
    public final Resource<List<CatalogItem>> getSectionIssues(Pair<Service, Section> key, Function1<? super Resource<List<CatalogItem>>, Unit> callback) {
        Resource<List<CatalogItem>> currentData = sectionIssues.get(key);
        
        if (currentData instanceof Resource.Loading) {
            sectionExhausted.put(key, true);
        } else if (ViewStateUtils.isNoneState(currentData)) {
            currentData = sectionIssues.get(key);
            if (currentData == null) {
                // A section asked for the first time has no entry, so its Loading copy is made
                // from a fresh Idle value.
                currentData = new Resource.Idle<>();
            }

            Service service = key.getFirst();
            sectionIssues.put(key, Resource.copyLoading(currentData, null, false, 3, null));

            // True unless the section's cid filter is CidFilter.All.
            boolean cidFilterSet = !(key.getSecond().getCidFilter() instanceof CidFilter.All);
            NewspaperFilter.Type typeFilter = NewspaperFilter.Type.All;
            // The section's own sort setting becomes the filter's sort type.
            NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(key.getSecond().getSort());
            List<Service> serviceList = Collections.singletonList(key.getFirst());
            Intrinsics.checkNotNullExpressionValue(serviceList, "singletonList(key.first)");

            NewspaperFilter filter = new NewspaperFilter(typeFilter, "", sortType, null, 0, null, null, null, null, null, null, false, null, null, null, cidFilterSet, false, false, 0, 0, false, null, false, false, null, null, null, serviceList, null, null, null, null, -134250504);

            ArrayList<CatalogItem> loadedIssues = new ArrayList<>();
            Single request = new SingleFlatMap<>(new SingleFromCallable<>(new ServiceRequest(service, 11)), new IssueLoader(loadedIssues, this, filter, 0))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            // SectionIssuesConsumer takes the loaded issues on success, ResultConsumer the error,
            // each given the value from before loading.
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new SectionIssuesConsumer(this, key, loadedIssues, currentData, callback), new ResultConsumer(currentData, this, key, callback));
            request.subscribe(observer);
            disposables.add(observer);

            // Returns the Loading value just stored, unless a consumer has replaced it already.
            return sectionIssues.get(key);
        }
        
        return currentData;
    }

    /**
     * Creates an Idle subject for an unknown key, so the result is never null and merely asking
     * registers the key.
     */
    public final Resource<List<CatalogItem>> getCurrentIssues(Pair<Service, String> key) {
        BehaviorSubject<Resource<List<CatalogItem>>> mutableLiveData = getOrCreateIssueData(key);
        Resource<List<CatalogItem>> currentData = mutableLiveData.getValue();
        
        Intrinsics.checkNotNull(currentData);
        return currentData;
    }

    public final BehaviorSubject<Resource<List<CatalogItem>>> getOrCreateIssueData(Pair<Service, String> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(key, "key");
        
        BehaviorSubject<Resource<List<CatalogItem>>> subject = issueLoaders.get(key);
        if (subject == null) {
            subject = BehaviorSubject.createDefault(new Resource.Idle<>());
            issueLoaders.put(key, subject);
        }
        
        return subject;
    }
    /**
     * The values of a key, for a screen that watches them; a key not loaded yet starts loading its
     * first page.
     */
    public final BehaviorSubject<Resource<List<CatalogItem>>> issuesFor(Pair<Service, String> key) {
        // Only an Idle key starts loading here; a Success or Error value is returned as it is.
        BehaviorSubject<Resource<List<CatalogItem>>> subject = getOrCreateIssueData(key);
        if (subject.getValue() instanceof Resource.Idle) {
            loadFirstPage(key, null);
        }
        return subject;
    }

    /**
     * Loads the first page of a key; bit 2 of mask leaves out the callback.
     */
    public static void load(LatestIssuesRepository repository, Pair<Service, String> key,
            Function1<? super Resource<List<CatalogItem>>, Unit> callback, int mask) {
        // For example mask 2 gives no callback, mask 0 passes the callback on.
        repository.loadFirstPage(key, (mask & 2) != 0 ? null : callback);
    }

    /**
     * The issues of a key, loading them unless loaded or loading; the callback gets the result of
     * a load this call starts.
     */
    public final Resource<List<CatalogItem>> load(Pair<Service, String> key, Function1<? super Resource<List<CatalogItem>>, Unit> callback) {
        // Unlike getIssues, an Error value also starts a new fetch; Loading and Success are
        // returned untouched.
        Resource<List<CatalogItem>> current = getCurrentIssues(key);
        if (current instanceof Resource.Idle || current instanceof Resource.Error) {
            fetchIssues(key, callback, true);
            return getCurrentIssues(key);
        }
        return current;
    }

    /** Drops the cached issues of every key of this cid, so they load again when asked for. */
    public final void clear(String cid) {
        // A key matches when one of its comma pieces equals the cid exactly: key "a,b" matches "b"
        // but not "a,b".
        for (Iterator<Map.Entry<Pair<Service, String>, BehaviorSubject<Resource<List<CatalogItem>>>>> iterator = issueLoaders.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Pair<Service, String>, BehaviorSubject<Resource<List<CatalogItem>>>> entry = iterator.next();
            if (splitKeywords(entry.getKey()).contains(cid)) {
                // The subject stays in the map and its observers receive Idle, which makes
                // issuesFor load the key again.
                entry.getValue().onNext(new Resource.Idle<List<CatalogItem>>());
                lastUpdated.remove(entry.getKey());
                exhaustedKeys.remove(entry.getKey());
            }
        }
    }

    /** Drops every list and stops the loads and the sign-in watch; the repository is not used again. */
    public final void release() {
        clear();
    }

    /**
     * Used by refreshIfNeeded as a callback that ignores the result.
     */
    private static final class NoOpIssueCallback extends Lambda implements Function1 {
        private static final NoOpIssueCallback INSTANCE = new NoOpIssueCallback();

        @Override
        public Object invoke(Object obj) {
            // Casts and forwards to the typed method, which rejects null and returns Unit.
            return invoke((Resource<List<CatalogItem>>) obj);
        }

        public Unit invoke(Resource<List<CatalogItem>> it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return Unit.INSTANCE;
        }

        NoOpIssueCallback() {
            super(1);
        }
    }

    /**
     * Used by loadFirstPage as a callback that ignores the result.
     */
    private static final class NoOpFirstPageCallback extends Lambda implements Function1 {
        private static final NoOpFirstPageCallback INSTANCE = new NoOpFirstPageCallback();

        @Override
        public Object invoke(Object obj) {
            return invoke((Resource<List<CatalogItem>>) obj);
        }

        public Unit invoke(Resource<List<CatalogItem>> it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return Unit.INSTANCE;
        }

        NoOpFirstPageCallback() {
            super(1);
        }
    }
}
