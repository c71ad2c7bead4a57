/*
 * Holds the state of a catalog screen in two LiveData streams, one for a collection list and one
 * for a single catalog item found by search; both start as Idle. init runs its body only while
 * query is still null, may start an issue search, and then either publishes collections it was
 * given or calls loadCollections. loadCollections fetches from the publisher channel or by search
 * term. Rx subscriptions go into one CompositeDisposable, and their results come back through
 * CatalogResultConsumer on the main thread.
 */
package mivolio;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.Single;

import kotlin.Lazy;

import kotlin.LazyKt;

import collection.CollectionList;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.config2.AppConfig;

import filters.ViewSource;

import app.database.DataRepository;

import app.di.AppServices;

import functions.CatalogFunctions;

import java.util.List;

import mapping.ChannelMapper;

import api.CollectionsApi;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.core.Resource;
import app.core.ResourceReader;

import app.util.ServiceAccess;

import app.viewmodel.StateHelper;

import app.theme.ViewStateUtils;

public final class CatalogViewModel extends ViewModel {
    /**
     * The collections state; loadCollections fetches only while this still holds Idle.
     */
    public final MutableLiveData<Resource<CollectionList>> dateInfoLiveData;
    /**
     * The DataRepository is looked up from AppServices on first use rather than at construction.
     */
    public final Lazy serviceLazy = LazyKt.lazy(ServiceSupplier.INSTANCE);
    /**
     * Holds the first item of the issue search, or an error; it stays Idle when init starts no
     * search.
     */
    public final MutableLiveData<Resource<CatalogItem>> issuesLiveData;
    public String location;
    public String query;
    /**
     * Set by init together with location; only when both are non-null does init publish them
     * directly instead of fetching.
     */
    public List<? extends Collection> collections;
    public final ResourceReader resources;
    /**
     * Collects the subscriptions of both the collections load and the issue search.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables;

    /** The collections as they load, under the name the home screens observe: dateInfoLiveData. */
    public final MutableLiveData<Resource<CollectionList>> events = new app.search.LiveDataAlias<>(
            new app.search.LiveDataAlias.Target<Resource<CollectionList>>() {
                @Override
                public MutableLiveData<Resource<CollectionList>> get() {
                    return CatalogViewModel.this.dateInfoLiveData;
                }
            });

    /**
     * The collections as they load, for watchers outside the screen's lifecycle: every value of
     * dateInfoLiveData, delivered on the main thread.
     */
    public final io.reactivex.Observable<Resource<CollectionList>> collectionsSource = io.reactivex.Observable.create(
            new io.reactivex.ObservableOnSubscribe<Resource<CollectionList>>() {
                @Override
                public void subscribe(final io.reactivex.ObservableEmitter<Resource<CollectionList>> emitter) {
                    // Each subscriber gets its own observer; null values are dropped because an Rx
                    // emitter rejects null.
                    final androidx.lifecycle.Observer<Resource<CollectionList>> observer = new androidx.lifecycle.Observer<Resource<CollectionList>>() {
                        @Override
                        public void onChanged(Resource<CollectionList> value) {
                            if (value != null) {
                                emitter.onNext(value);
                            }
                        }
                    };
                    // observeForever needs no lifecycle owner, so the observer stays registered
                    // until cancellation removes it; LiveData observer calls must run on the main
                    // thread, hence the subscribeOn and unsubscribeOn below.
                    CatalogViewModel.this.dateInfoLiveData.observeForever(observer);
                    emitter.setCancellable(new io.reactivex.functions.Cancellable() {
                        @Override
                        public void cancel() {
                            CatalogViewModel.this.dateInfoLiveData.removeObserver(observer);
                        }
                    });
                }
            }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .unsubscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

    /**
     * The Function0 behind serviceLazy; only the shared INSTANCE is used.
     */
    public static final class ServiceSupplier extends Lambda<DataRepository> implements kotlin.jvm.functions.Function0<DataRepository> {
        public static final ServiceSupplier INSTANCE = new ServiceSupplier();

        public ServiceSupplier() {
            super(0);
        }

        public final DataRepository invoke() {
            return AppServices.getInstance().getDataRepository();
        }
    }

    /**
     * Both LiveData are seeded with Idle through setValue, so construction must happen on the main
     * thread; Idle is what loadCollections checks before fetching.
     */
    public CatalogViewModel(ResourceReader resourcesManager) {
        Intrinsics.checkNotNullParameter(resourcesManager, "resourcesManager");
        this.resources = resourcesManager;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        MutableLiveData<Resource<CatalogItem>> issues = new MutableLiveData<>();
        this.issuesLiveData = issues;
        MutableLiveData<Resource<CollectionList>> dateInfo = new MutableLiveData<>();
        this.dateInfoLiveData = dateInfo;
        dateInfo.setValue(new Resource.Idle<>());
        issues.setValue(new Resource.Idle<>());
    }

    /**
     * Picks the source by term: a null or empty term loads the catalog of the configured publisher
     * channel, mapped through ChannelMapper and CatalogFunctions.TO_CATALOG_LIST. Any other term,
     * even one of only spaces, goes to CollectionsApi.search. Either Single runs on the io
     * scheduler and delivers on the main thread, which the consumers' setValue calls need.
     */
    public final Single<CollectionList> fetchCollections(Service service, String term) {
        Single single;
        boolean isEmpty = true;
        if (!(term == null || term.length() == 0)) {
            isEmpty = false;
        }
        if (isEmpty) {
            // Without a search term, load the collections of the publisher channel
            String channel = getConfig().publisherChannel;
            single = AppServices.getInstance().appSessionHolder.fetchCatalog(service, channel, 3600000L, true).map(new ChannelMapper(this)).map(CatalogFunctions.TO_CATALOG_LIST);
        } else {
            single = CollectionsApi.search(service, term);
        }
        return single.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public final AppConfig.OemBuildParams getConfig() {
        AppConfig.OemBuildParams oemBuildParams = AppServices.getInstance().getSettings().oemBuildParams;
        return oemBuildParams;
    }

    /**
     * Reads singleTitleMode from the build settings; when it is true, init skips the issue search.
     */
    public final boolean isAuthRequired() {
        return AppServices.getInstance().getSettings().oemBuildParams.singleTitleMode;
    }

    public final void loadCollections() {
        Service service = ServiceAccess.getService();
        // Does nothing without a service or once the collections state has left Idle. Repeated
        // calls therefore start only one fetch, since nothing here sets Idle again after
        // construction.
        if (service != null && (this.dateInfoLiveData.getValue() instanceof Resource.Idle)) {
            StateHelper.postResult(null, false, 3, this.dateInfoLiveData);
            // Kind 0 publishes the fetched list, and kind 1 turns an error into an error Resource.
            this.disposables.add(fetchCollections(service, this.query).subscribe(new CatalogResultConsumer(this, 0), new CatalogResultConsumer(this, 1)));
        }
    }

    public final void init(String query, List<? extends Collection> collections, String location) {
        // A call with a null query leaves query null, so a later call still runs this body.
        if (this.query == null) {
            this.query = query;
            this.collections = collections;
            this.location = location;
            // The search needs a query that ViewStateUtils judges not blank and singleTitleMode to
            // be off; it is started before the collections step below and does not wait for it.
            if (!isAuthRequired() && ViewStateUtils.isNotBlank(this.query)) {
                NewspaperFilter filter = ViewSource.createFilter();
                filter.searchTerm = this.query;
                StateHelper.postResult(null, false, 3, this.issuesLiveData);
                io.reactivex.disposables.CompositeDisposable compositeDisposable = this.disposables;
                // No subscribeOn is applied here, unlike fetchCollections, so getIssues decides
                // where the work runs; results still arrive on the main thread.
                Single issues = ((DataRepository) this.serviceLazy.getValue()).getIssues(filter).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                // Kind 2 keeps the first item or posts an error for an empty list; kind 3 reports
                // a failure.
                compositeDisposable.add(issues.subscribe(new CatalogResultConsumer(this, 2), new CatalogResultConsumer(this, 3)));
            }
            // Given collections are used only together with a location. For example, a non-null
            // list with a null location still triggers loadCollections.
            if (this.location == null || this.collections == null) {
                loadCollections();
                return;
            }
            // Publishing Success here also stops later loadCollections calls from fetching,
            // because the state is no longer Idle.
            CollectionList collectionList = new CollectionList((java.util.Collection) this.collections);
            collectionList.location = this.location;
            this.dateInfoLiveData.setValue(new Resource.Success<>(collectionList, false, 2));
        }
    }
}
