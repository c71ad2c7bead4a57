/*
 * Holds the state of a publication details screen as live data and keeps it current from several
 * reactive sources. loadPublication is the entry point: it opens the issue window's stream for the
 * chosen service and title, listens on the event bus for saved and favorite changes and on the
 * bundle repository for subscriptions, and starts a status load. It then calls loadIssueState
 * before updateSubscribeAvailability, because the latter reads the loadState the former sets.
 * canSubscribe combines that loadState with the repository's subscriptions, bundles and owned
 * bundles. Subscriptions go into disposables or refreshDisposables, and onCleared disposes both,
 * detaches the forever service observer and releases the issue window.
 */
package app.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.BundleMatcher;
import app.core.OrderHelper;
import app.core.Resource;
import app.core.ResourceReader;
import app.core.ServiceRepository;
import app.core.UserState;
import app.config2.AppConfig;
import app.di.AppServices;
import app.premium.ServiceFetcher;
import app.bundles3.BundleItem;
import app.bundles3.BundleRepository;
import app.issuesearch.LatestIssuesRepository;
import app.issuesearch.IssueFetcher;
import app.issuesearch.IssueMappers;
import app.handlers.Combiners;
import account.PublicationLoadObserver;
import onboarding2.ResponseMapper;
import app.util.ServiceAccess;
import api.PublicationRequests;
import api.ServiceRequests;
import bus.EventBus;
import app.library.view.CallbackDispatcher;
import kotlin.LazyKt;
import io.reactivex.internal.operators.completable.CompletableFromCallable;
import data.LocalDatabase;
import io.reactivex.internal.functions.Functions;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import events.FavoriteAddedEvent;
import events.FavoriteRemovedEvent;
import events.SavedAddedEvent;
import events.SavedRemovedEvent;
import filters.ViewSource;
import kotlin.jvm.functions.Function0;
import permissions.LocationPermissionHelper;
import lookup.ServiceLookup;
import mappers.NewsMapper;
import mappers.StatusCallable;
import subscription.ui.ServiceMapper;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import publication.ServiceObserver;
import query.SearchRequest;
import kotlin.jvm.internal.Ref.ObjectRef;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Pair;
import kotlin.Lazy;
import kotlin.Unit;
import util.ResourceUtils;
import kotlin.NoWhenBranchMatchedException;

public final class PublicationDetailsViewModel extends ViewModel {
    public final ResourceReader resourcesManager;
    public final AppConfig appConfiguration;
    public final ServiceRepository serviceManager;
    /**
     * Identifier of the shown title. onIssuesLoaded replaces it with the first loaded issue's cid,
     * and canSubscribe and checkFavoriteStatus read it.
     */
    public String cid;

    public String title;

    public final Date issueDate;
    public String searchText = "";
    public final boolean allowRefresh = true;
    public final boolean allowFetch = true;
    public final MutableLiveData<CatalogItem> currentPublication;
    public final MutableLiveData<Resource<List<CatalogItem>>> issuesResult;
    /** The issues as rows of the paged issue list, following issuesResult. */
    public final androidx.lifecycle.MediatorLiveData<List<HubItemView<?>>> items = new androidx.lifecycle.MediatorLiveData<>();
    public final MutableLiveData<List<HubItem.Newspaper>> supplements;
    public final MutableLiveData<List<HubItem.Newspaper>> regionalEditions;
    public final MutableLiveData<Boolean> orderPending;
    public final MutableLiveData<Boolean> isSubscribed;
    public final MutableLiveData<Boolean> refreshRequested;
    public final MutableLiveData<Boolean> isOffline;
    public final MutableLiveData<FavoriteStatus> favoriteStatus;
    public final MutableLiveData<Boolean> isLoading;
    public final MutableLiveData<String> resultUrl;
    public final MutableLiveData<Resource<String>> resultMessage;
    public final MutableLiveData<Boolean> errorState;
    public final MutableLiveData<Service> selectedService;
    public final MutableLiveData<Service> serviceSource;
    public Observer<Service> serviceObserver;
    public final CompositeDisposable disposables;
    public final app.publications.FavoritesRepository favoritesRepository;
    public Disposable searchDisposable;
    public SearchRequest searchRequest;
    public BundleRepository repository;
    public LocalDatabase searchService;
    public final CompositeDisposable refreshDisposables;
    public OrderHelper.OrderState loadState;
    /**
     * ResultPostAction sets this to true just before it posts fetched issues.
     */
    public AtomicBoolean isFetching;
    /**
     * While true, canSubscribe returns false.
     */
    public boolean isRefreshing;
    public final AppConfig.PublicationDetailsSort sortSettings;
    /**
     * Read by the constructor and getPreferredService. When it is null, the cid, title and
     * preferred service name all resolve to null.
     */
    public PublicationDetails details;

    public final LocationPermissionHelper.Listener statusListener;
    /**
     * Lower bound, in days, of the window the LatestIssuesRepository is built with.
     */
    public final int minWindowDays = 31;
    /**
     * Built on the first getIssueWindow call, so issueDate must already be set by then.
     * loadPublication, the SearchRequest and onCleared all share this one instance.
     */
    public final Lazy<LatestIssuesRepository> issueWindowLazy;
    public final LatestIssuesRepository getIssueWindow() {
        return (LatestIssuesRepository) issueWindowLazy.getValue();
    }
    /**
     * Replaced on each loadPublication call with the window's stream for the current service and
     * newspaper pair.
     */
    public BehaviorSubject<Resource<List<CatalogItem>>> issuesSubject;
    public final MutableLiveData<Resource<List<CatalogItem>>> issuesLive;
    /**
     * Read from a boolean resource. When false, checkFavoriteStatus loads nothing.
     */
    public final boolean showOnlineStories;
    /**
     * True only when the news feed is enabled with a source other than None. In that case
     * loadFilteredNewspapers returns an empty list at once.
     */
    public final boolean useRegionalFilter;

    /** The issues as the issue window delivers them: the same live data as issuesResult. */
    public final MutableLiveData<Resource<List<CatalogItem>>> resultLiveData =
            new LiveDataAlias<>(new LiveDataAlias.Target<Resource<List<CatalogItem>>>() {
                @Override
                public MutableLiveData<Resource<List<CatalogItem>>> get() {
                    return PublicationDetailsViewModel.this.issuesResult;
                }
            });

    /** The online stories as their load delivers them: the same live data as resultMessage. */
    public final MutableLiveData<Resource<String>> messageLiveData =
            new LiveDataAlias<>(new LiveDataAlias.Target<Resource<String>>() {
                @Override
                public MutableLiveData<Resource<String>> get() {
                    return PublicationDetailsViewModel.this.resultMessage;
                }
            });

    /** The supplements of the title: the same live data as supplements. */
    public final MutableLiveData<List<HubItem.Newspaper>> supplementItems =
            new LiveDataAlias<>(new LiveDataAlias.Target<List<HubItem.Newspaper>>() {
                @Override
                public MutableLiveData<List<HubItem.Newspaper>> get() {
                    return PublicationDetailsViewModel.this.supplements;
                }
            });

    /** The regional editions of the title: the same live data as regionalEditions. */
    public final MutableLiveData<List<HubItem.Newspaper>> regionalEditionItems =
            new LiveDataAlias<>(new LiveDataAlias.Target<List<HubItem.Newspaper>>() {
                @Override
                public MutableLiveData<List<HubItem.Newspaper>> get() {
                    return PublicationDetailsViewModel.this.regionalEditions;
                }
            });

    /** True when the title's hot spot download can start (an enabled, ready, automatic download). */
    public boolean downloadAvailable;

    public PublicationDetailsViewModel(ResourceReader resourcesManager, AppConfig appConfiguration, ServiceRepository serviceManager) {
        super();
        this.resourcesManager = resourcesManager;
        this.appConfiguration = appConfiguration;
        this.serviceManager = serviceManager;
        cid = details == null ? null : details.cid;
        title = details == null ? null : details.title;
        Date parsedDate = null;
        try {
            // Slashes and dashes are stripped so the date fits yyyyMMdd. Any parse failure leaves
            // issueDate null, including the empty string used when details or its date is null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String date = details != null && details.date != null
                    ? details.date.replace("/", "").replace("-", "")
                    : "";
            parsedDate = sdf.parse(date);
        } catch (Throwable ignored) {
        }
        this.issueDate = parsedDate;
        this.currentPublication = new MutableLiveData<>();
        issuesResult = new MutableLiveData<>();
        // postValue sets Idle later on the main thread, so getValue right after construction can
        // still return null.
        issuesResult.postValue(new Resource.Idle<>());
        // The issues as rows of a paged list follow the issues loaded.
        items.addSource(issuesResult, new androidx.lifecycle.Observer<Resource<List<CatalogItem>>>() {
            @Override
            public void onChanged(Resource<List<CatalogItem>> issues) {
                // A null resource or null data still produces a value: an empty row list.
                List<CatalogItem> loaded = issues == null ? null : issues.getData();
                List<HubItemView<?>> rows = new ArrayList<>();
                if (loaded != null) {
                    for (CatalogItem issue : loaded) {
                        rows.add(new HubItemView.Publication(new HubItem.Newspaper(issue, false)));
                    }
                }
                items.setValue(rows);
            }
        });
        supplements = new MutableLiveData<>();
        regionalEditions = new MutableLiveData<>();
        orderPending = new MutableLiveData<>();
        isSubscribed = new MutableLiveData<>();
        refreshRequested = new MutableLiveData<>();
        isOffline = new MutableLiveData<>();
        favoriteStatus = new MutableLiveData<>();
        isLoading = new MutableLiveData<>(false);
        resultUrl = new MutableLiveData<>();
        resultMessage = new MutableLiveData<>();
        errorState = new MutableLiveData<>();
        selectedService = new MutableLiveData<>();
        serviceSource = new MutableLiveData<>();
        disposables = new CompositeDisposable();
        favoritesRepository = new app.publications.FavoritesRepository();
        // rbService may be null, and every later use of repository checks for that.
        repository = AppServices.getInstance().rbService;
        searchService = AppServices.getInstance().getDataRepository();
        refreshDisposables = new CompositeDisposable();
        isFetching = new AtomicBoolean(false);
        sortSettings = AppServices.getInstance().getSettings().oemBuildParams.publicationDetailsSort;
        // Kind 0 of HubConsumer. loadPublication registers it with the download manager when
        // downloads are enabled.
        statusListener = new HubConsumer(this, 0);
        // Window in days: at least minWindowDays, or enough to reach back to the issue date
        issueWindowLazy = LazyKt.lazy(() -> {
            // Days since issueDate come from integer division by 86,400,000 ms, plus 2. An issue
            // 40.5 days old gives 40 + 2 = 42, so max(31, 42) = 42 days. An issue 10 days old
            // gives 12, so 31 is used. A null issueDate gives 31.
            int dateDiff = issueDate == null
                    ? minWindowDays
                    : (int) ((new Date().getTime() - issueDate.getTime()) / 86400000) + 2;
            int maxDays = Math.max(minWindowDays, dateDiff);
            return new LatestIssuesRepository(maxDays, 0, 2);
        });
        issuesLive = new MutableLiveData<>();
        issuesLive.postValue(new Resource.Idle<>());
        // resourcesManager.context must be non-null when the model is built.
        showOnlineStories = resourcesManager.context
            .getResources()
            .getBoolean(R.bool.publication_details_show_online_stories);
        useRegionalFilter = AppServices.getInstance().getSettings().oemBuildParams.newsFeedEnabled &&
            AppServices.getInstance().getSettings().oemBuildParams.newsFeedSource != AppConfig.NewsFeedSource.None;
    }

    @Override
    public void onCleared() {
        // observeForever binds the observer to no lifecycle, so it stays attached to serviceSource
        // until it is removed here.
        if (serviceObserver != null) serviceSource.removeObserver(serviceObserver);
        disposables.clear();
        refreshDisposables.clear();
        // Checks the same setting loadPublication checks before adding statusListener.
        if (AppServices.getInstance().getSettings().downloadSettings.enabled)
            AppServices.getInstance().getDownloadManager().stop();
        // If loadPublication never ran, getIssueWindow creates the window here just before
        // releasing it.
        getIssueWindow().release();
        Disposable latest = searchDisposable;
        if (latest != null) latest.dispose();
    }

    public final Service getPreferredService() {
        // A null details passes a null name to findService.
        return serviceManager.findService(details == null ? null : details.preferredServiceName);
    }

    public final Service getServiceOrDefault() {
        final var service = getPreferredService();
        // The fallback from ServiceAccess.getDefault can itself be null, and callers such as
        // toggleFavorite and checkFavoriteStatus test for that.
        if (service == null) return ServiceAccess.getDefault();
        return service;
    }

    /**
     * Builds an OrderState for the newspaper. The service comes from serviceSource, or else the
     * preferred or default service. The user state is the service's cached one, or else one from
     * ServiceRequests. The state is stored in loadState once a fresh user-state fetch has been
     * started.
     */
    public final void loadIssueState(String newspaperId) {
        OrderHelper.OrderState state = new OrderHelper.OrderState();
        state.newspaperId = newspaperId;
        Service signInService = serviceSource.getValue();
        if (signInService == null) signInService = getServiceOrDefault();
        state.service = signInService;
        UserState userState = signInService.userState;
        // ServiceRequests.getUserState is consulted only when the service holds no cached
        // userState.
        if (userState == null) userState = ServiceRequests.getUserState(signInService);
        state.issueInfo = userState;
        // isPending is true when ServiceLookup already has an entry for this newspaper and
        // service. updateSubscribeAvailability posts it to orderPending.
        state.isPending = ServiceLookup.find(state.newspaperId, state.service) != null;
        Service service = state.service;

        CompositeDisposable compositeDisposable = disposables;
        Single request = ServiceRequests.fetchUserState(service).observeOn(AndroidSchedulers.mainThread());

        // A success is handed to ServiceFetcher on the main thread, and a failure is only logged
        // through LOG_ERROR.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ServiceFetcher(service, this), LOG_ERROR);
        request.subscribe(observer);
        // The observer is itself the Disposable, so clearing disposables cancels the fetch.
        compositeDisposable.add(observer);
        // canSubscribe, requestDownload and updateSubscribeAvailability all read this state.
        loadState = state;
    }


    public final void loadPublication(final String newspaperId) {
        searchRequest = new SearchRequest(newspaperId, getIssueWindow());

        // The pair of service and newspaper id keys the issue stream inside the issue window.
        final var issueFilter = new Pair<>(getServiceOrDefault(), newspaperId);
        issuesSubject = getIssueWindow().issuesFor(issueFilter);


        // Each FavoriteStatusHandler gets this newspaperId and its own kind number for the event
        // type it receives.
        disposables.add(EventBus.DEFAULT.ofType(SavedAddedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavoriteStatusHandler(this, newspaperId, 0)));

        disposables.add(EventBus.DEFAULT.ofType(OrderHelper.ServiceMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HubConsumer(this, 1)));

        disposables.add(EventBus.DEFAULT.ofType(SavedRemovedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavoriteStatusHandler(this, newspaperId, 1)));

        disposables.add(EventBus.DEFAULT.ofType(FavoriteAddedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavoriteStatusHandler(this, newspaperId, 2)));

        disposables.add(EventBus.DEFAULT.ofType(FavoriteRemovedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavoriteStatusHandler(this, newspaperId, 3)));

        if (repository != null) {
            // Errors go to Functions.ON_ERROR_MISSING, which passes them to RxJava's global error
            // handler.
            disposables.add(repository.subscriptions.subscribe(new HubConsumer(this, 2),
                Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        }

        disposables.add(issuesSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HubConsumer(this, 3),
                        Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));

        // StatusCallable runs on the io scheduler, and PublicationLoadObserver receives its
        // completion on the main thread.
        disposables.add(new CompletableFromCallable(new StatusCallable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PublicationLoadObserver(this, newspaperId)));

        if (AppServices.getInstance().getSettings().downloadSettings.enabled) {
           disposables.add(AppServices.getInstance().getDownloadManager().addListener(statusListener));
        }

        // This order matters: updateSubscribeAvailability posts nothing until loadIssueState has
        // assigned loadState.
        loadIssueState(newspaperId);
        updateSubscribeAvailability();

        // The ObjectRef is a mutable holder, seeded with the service in use now and shared with
        // ServiceObserver.
        final ObjectRef<Service> signInWindow = new ObjectRef<>();
        signInWindow.element = getServiceOrDefault();

        final var observer = new ServiceObserver(signInWindow, newspaperId, this);
        serviceObserver = observer;
        // Registered forever, so onCleared has to remove it.
        serviceSource.observeForever(observer);
    }
    
    /**
     * Returns true only when none of the blocking conditions holds. These are: subscriptions
     * disabled, a refresh running, a demo title, a billed user, a usable token, any existing
     * subscription or bundle covering the title, a free service, or a configured msisdn.
     */
    public final boolean canSubscribe() {
        UserState issueInfo = loadState == null ? null : loadState.issueInfo;
        boolean subsDisabled = appConfiguration.oemBuildParams.subscriptionsDisabled;
        boolean isDemo = false;
        if (currentPublication.getValue() != null && currentPublication.getValue().demo) {
            isDemo = true;
        }
        boolean isBilled = issueInfo != null && issueInfo.isBilled();
        // A token counts only when tokens are enabled and at least one remains.
        boolean hasValidToken = issueInfo != null && issueInfo.tokenEnabled && issueInfo.tokenCount > 0;

        // The list holds the ids any subscription must cover. For a supplement with cid "B" and
        // parentCid "A" it becomes ["A", "B"]; otherwise it is just [cid].
        List cidList = new ArrayList<>(Arrays.asList(cid));
        if (currentPublication.getValue() != null && currentPublication.getValue().isSupplement()) {
            CatalogItem catalogItem = currentPublication.getValue();
            cidList.add(0, catalogItem == null ? null : catalogItem.parentCid);
        }

        boolean isItemInBundle = false;
        Iterable bundleItems = null;
        if (issueInfo != null) bundleItems = issueInfo.bundleItems;
        if (bundleItems != null) {
            Iterator iterator = bundleItems.iterator();
            while (iterator.hasNext()) {
                BundleItem bundleItem = (BundleItem) iterator.next();
                // Once one bundle matches, the remaining bundle items are skipped.
                if (isItemInBundle) continue;

                BundleRepository bundleRepository = repository;
                if (bundleRepository == null) continue;
                BehaviorSubject<Resource<List<Bundle>>> subject = bundleRepository.bundles;
                if (subject == null) continue;
                Resource<List<Bundle>> resource = subject.getValue();
                if (resource == null) continue;
                List<Bundle> result = resource.getData();
                if (result == null) continue;
                // Keeps only the repository bundles whose bundleId equals this bundle item's id,
                // then tests whether they cover cidList.
                List<Bundle> bundles = new ArrayList<>();
                for (Object element : result) {
                    if (Objects.equals(((Bundle) element).bundleId, bundleItem.bundleId))
                        bundles.add((Bundle) element);
                }
                if (BundleMatcher.matchesBundles(bundles, cidList, true))
                    isItemInBundle = true;
            }
        }

        boolean isActiveSub = false;
        if (repository != null) {
            BundleRepository bundleRepository2 = repository;
            Resource subscribedResource = (Resource) bundleRepository2.subscriptions.getValue();
            if (subscribedResource != null) {
                List items = (List) subscribedResource.getData();
                if (items != null) {
                    // Active subscriptions are matched against cidList, with the repository's
                    // current bundles passed in as context.
                    isActiveSub = BundleMatcher.matchesSubscriptions(items, cidList, true,
                            ResourceUtils.getData(bundleRepository2.bundles.getValue()));
                }
            }
        }
        boolean isSubbed = isActiveSub;
        // Owned bundles are checked only when no active subscription matched.
        if (!isSubbed && repository != null) {
            BundleRepository bundleRepository2 = repository;
            Resource bundlesSubscribedResource = (Resource) bundleRepository2.ownedBundles.getValue();
            if (bundlesSubscribedResource != null) {
                List items = (List) bundlesSubscribedResource.getData();
                if (items != null)
                    isSubbed = BundleMatcher.matchesBundles(items, cidList, true);
            }
        }
        boolean isAlreadyBuilt = (isSubbed || isActiveSub || isItemInBundle);
        boolean isServiceFree = false;
        if (issueInfo != null && issueInfo.free) {
            isServiceFree = true;
        }
        // Any non-empty msisdn setting turns the offer off.
        boolean setupMsisdn = appConfiguration.oemBuildParams.msisdn.length() > 0;

        // For example, a free service alone (issueInfo.free) makes the result false, whatever the
        // subscription checks found.
        return !(subsDisabled || isRefreshing || isDemo || isBilled || hasValidToken || isAlreadyBuilt || isServiceFree || setupMsisdn);
    }



    /**
     * Builds a catalog query for the supplements or the regional editions of the item, limited to
     * the item's own service when that service resolves. The result comes back as newspaper rows.
     */
    public final Single<List<HubItem.Newspaper>> loadFilteredNewspapers(CatalogItem catalogItem, FilterMode mode) {
        if (useRegionalFilter) {
            return new SingleJust<>(Collections.emptyList());
        }

        NewspaperFilter filter = ViewSource.createFilter();
        // The switch covers both FilterMode values, and only regional editions are mapped with
        // isGlobal true.
        final boolean isGlobal = switch (mode) {
            case SUPPLEMENTS -> { filter.supplementsOf = catalogItem; yield false; }
            case REGIONAL_EDITIONS -> { filter.regionalEditionsOf = catalogItem; yield true; }
        };
        // A service is set only when its name resolves in the subscription store; otherwise the
        // filter keeps ViewSource's default.
        if (catalogItem.getServiceName() != null) {
            Service service = AppServices.getInstance().getSubscriptionStore().findService(catalogItem.getServiceName());
            if (service != null) {
                filter.setService(service);
            }
        }
        filter.loadRelated = true;
        filter.setSort(appConfiguration.catalogSettings.sortByOrder
                ? NewspaperFilter.Sort.Order
                : NewspaperFilter.Sort.Rate);

        // NewsMapper and then NewspaperMapper shape the list. Any error becomes
        // NEWSPAPERS_FALLBACK instead of failing the Single.
        return AppServices.getInstance().getDataRepository()
                .loadNewspapers(filter)
                .map(new NewsMapper(this))
                .map(new NewspaperMapper(isGlobal))
                .onErrorReturn(IssueMappers.NEWSPAPERS_FALLBACK);
    }

    /**
     * Runs the callback once the repository's subscriptions and owned bundles have been reloaded,
     * or at once when there is no repository.
     */
    public final void runWhenReady(Function0<Unit> callback) {
        if (repository != null) {
            // Clearing first drops any listener left by an earlier call, so only the latest
            // callback stays attached.
            refreshDisposables.clear();
            final var callbackRef = new ObjectRef<Function0<Unit>>();
            callbackRef.element = callback;

            repository.clear();
            BehaviorSubject subscriptions = repository.subscriptions;
            BehaviorSubject ownedBundles = repository.ownedBundles;
            // combineLatest emits only after both subjects hold a value, and then again on every
            // change to either one.
            refreshDisposables.add(Observable.combineLatest(subscriptions, ownedBundles, Combiners.COMBINE_ISSUES)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackDispatcher(callbackRef),
                        Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        } else {
            // With no repository, the callback runs synchronously on the calling thread.
            callback.invoke();
        }
    }

    /**
     * Pairs the locally stored status with the remote status for the newspaper and hands both to a
     * FavoriteStatusHandler of kind 4.
     */
    public final void loadStatus(final String newspaperId) {
        Disposable disposable = Single.zip(searchService.queryStatus(newspaperId),
                        PublicationRequests.fetchStatus(getServiceOrDefault(), newspaperId)
                        .map(ResponseMapper.SESSION_MAPPER).onErrorReturn(IssueMappers.STATUS_FALLBACK), Combiners.ZIP_STATUS)
                .subscribe((io.reactivex.functions.BiConsumer) new FavoriteStatusHandler(this, newspaperId, 4));

        disposables.add(disposable);
    }
    
    /**
     * Acts only on a Success with a non-empty list. Idle, loading, error and empty results are
     * ignored.
     */
    public final void onIssuesLoaded(Resource<List<CatalogItem>> loadState) {
        if (loadState instanceof Resource.Success) {
            Resource.Success success = (Resource.Success) loadState;
            Collection publications = (Collection) success.data;
            if (publications == null || publications.isEmpty())
                return;

            // The first issue's cid replaces cid before loadPublication runs for it.
            cid = ((CatalogItem) ((List) success.data).get(0)).cid;
            loadPublication(cid);
        }
    }

    /**
     * Loads the online stories for cid into resultMessage through the HubConsumer kinds 5 to 7.
     */
    public final void checkFavoriteStatus() {
        final var service = getServiceOrDefault();
        // Loads only when a service exists, resultMessage still needs loading and the resource
        // flag allows online stories, so a loaded result is not fetched again.
        if (service != null && ResourceUtils.needsLoading(resultMessage.getValue()) && showOnlineStories) {

            // Kind 5 runs on subscribe, kind 6 receives the mapped result on the main thread and
            // kind 7 receives errors. The mapping steps run on the computation scheduler.
            disposables.add(PublicationRequests.loadOnlineStories(service, cid)
                    .map(IssueMappers.STORIES_MAPPER)
                    .doOnSubscribe(new HubConsumer(this, 5))
                    .flatMap(new ServiceMapper(service, 13))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HubConsumer(this, 6),
                        new HubConsumer(this, 7)));
        }
    }

    /**
     * With a known cid, that title loads directly. Otherwise the latest issue dates of the default
     * service are queried first, and nothing happens when there is no default service.
     */
    public final void loadLatestIssue() {
        String currentCid = cid;
        if (currentCid != null) {
            loadPublication(currentCid);
        } else {
            var service = ServiceAccess.getDefault();

            if (service != null) {
                NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.LatestIssueDates);
                filter.setSort(NewspaperFilter.Sort.Date);
                filter.setService(service);
                filter.applyDefaults(filter.defaults);
                filter.setServiceId(service.getServiceId());
                filter.loadLatest = true;
                // A non-null state returned at once is handled here by onIssuesLoaded. A null
                // result means nothing is handled in this method.
                Resource<List<CatalogItem>> onlineState = new IssueFetcher().fetch(filter, new LatestIssueCallback(this));
                if (onlineState != null) {
                    onIssuesLoaded(onlineState);
                }
            }
        }
    }

    /**
     * With requestMessage, looks up the current order. A found URL goes to resultUrl, while an
     * empty lookup falls back to a refresh request, the same signal the other branch sends.
     * postValue lets this be called from any thread.
     */
    public final void requestDownload(boolean requestMessage) {
        if (requestMessage) {
            OrderHelper.OrderState state = this.loadState;
            // With no loadState yet, nothing is posted.
            if (state != null) {
                ServiceLookup.lookup(state.newspaperId, false, true, true, state.service, new ServiceLookup.Callback() {
                    @Override
                    public void onResult(String url) {
                        resultUrl.postValue(url);
                    }

                    @Override
                    public void onEmpty() {
                        refreshRequested.postValue(Boolean.TRUE);
                    }
                });
            }
        } else {
            refreshRequested.postValue(Boolean.TRUE);
        }

    }

    /**
     * Mirrors loadState.isPending into orderPending, and does nothing before loadIssueState has
     * run.
     */
    public final void updateSubscribeAvailability() {
        final var loadState = this.loadState;
        if (loadState != null) {
            orderPending.postValue(Boolean.valueOf(loadState.isPending));
        }
    }

    public final void loadServiceInfo() {
        Service service = serviceSource.getValue();
        if (service == null) service = getServiceOrDefault();
        // The updates stream stays in disposables until onCleared. No scheduler is set here, so
        // HubConsumer kind 8 runs on whatever thread the stream uses.
        disposables.add(ServiceRequests.userStateUpdates(service).subscribe(new HubConsumer(this, 8)));
    }

    /**
     * Follows the shown title, or stops following it: the service keeps the reader's followed
     * titles. The follow state is shown at once and put back when the service refuses the change.
     */
    public final void toggleFavorite() {
        final CatalogItem item = currentPublication.getValue();
        final Service service = getServiceOrDefault();
        if (item == null || service == null) {
            return;
        }
        // The new state is set and shown before the request, so the view reacts at once.
        final boolean follow = !item.isFavorite;
        final String name = item.title == null ? "" : item.title;
        item.isFavorite = follow;
        favoriteStatus.setValue(new FavoriteStatus(follow, name, true));
        disposables.add(favoritesRepository.setFavorite(service, item, follow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean favorite) {
                        item.isFavorite = favorite;
                        // When the service's answer differs from the requested state, the answer
                        // wins and is shown.
                        if (favorite != follow) {
                            favoriteStatus.setValue(new FavoriteStatus(favorite, name, false));
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // On failure the previous state is restored and a connection error message
                        // is posted.
                        item.isFavorite = !follow;
                        favoriteStatus.setValue(new FavoriteStatus(!follow, name, false));
                        resultMessage.setValue(app.theme.ViewStateUtils.connectionErrorFromManager(error, resourcesManager));
                    }
                }));
    }

    /** Loads the supplements and regional editions of the shown title into their live data. */
    public final void loadRelatedTitles() {
        CatalogItem item = currentPublication.getValue();
        // Without a shown title, nothing loads.
        if (item == null) {
            return;
        }
        // The two loads run independently, and a failure that reaches either subscriber is only
        // logged, leaving its live data unchanged.
        disposables.add(loadFilteredNewspapers(item, FilterMode.SUPPLEMENTS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<HubItem.Newspaper>>() {
                    @Override
                    public void accept(List<HubItem.Newspaper> items) {
                        supplements.setValue(items);
                    }
                }, LOG_ERROR));
        disposables.add(loadFilteredNewspapers(item, FilterMode.REGIONAL_EDITIONS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<HubItem.Newspaper>>() {
                    @Override
                    public void accept(List<HubItem.Newspaper> items) {
                        regionalEditions.setValue(items);
                    }
                }, LOG_ERROR));
    }

    /**
     * Shared error sink for subscriptions whose failures need no handling beyond a log entry under
     * the model's tag.
     */
    private static final io.reactivex.functions.Consumer<Throwable> LOG_ERROR = new io.reactivex.functions.Consumer<Throwable>() {
        @Override
        public void accept(Throwable error) {
            app.handlers.Logger.error("PublicationDetailsVM", error);
        }
    };

    /**
     * Selects which relation loadFilteredNewspapers queries and whether rows are mapped as global.
     */
    public enum FilterMode {
        SUPPLEMENTS,
        REGIONAL_EDITIONS
    }

    /**
     * Value holder for the screen's arguments. equals and hashCode cover all seven fields, so two
     * instances with equal fields are interchangeable as keys.
     */
    public static final class PublicationDetails {
        public final String cid;
        public final String title;
        public final String preferredServiceName;
        public final boolean isSubscribeButtonEnabled;
        public final boolean forceDownload;
        public final boolean editionMode;
        public final String date;

        public PublicationDetails(String cid, String title, String preferredServiceName,
                                  boolean isSubscribeButtonEnabled, boolean forceDownload, boolean editionMode,
                                  String date) {
            this.cid = cid;
            this.title = title;
            this.preferredServiceName = preferredServiceName;
            this.isSubscribeButtonEnabled = isSubscribeButtonEnabled;
            this.forceDownload = forceDownload;
            this.editionMode = editionMode;
            this.date = date;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof PublicationDetails)) return false;

            PublicationDetails detailsObj = (PublicationDetails) other;
            if (!Objects.equals(cid, detailsObj.cid)) return false;
            if (!Objects.equals(title, detailsObj.title)) return false;
            if (!Objects.equals(preferredServiceName, detailsObj.preferredServiceName)) return false;
            if (isSubscribeButtonEnabled != detailsObj.isSubscribeButtonEnabled) return false;
            if (forceDownload != detailsObj.forceDownload) return false;
            if (editionMode != detailsObj.editionMode) return false;
            if (!Objects.equals(date, detailsObj.date)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Each step adds the next field's hash and multiplies the total by 31. Booleans add 1
            // for true and 0 for false, so with every field null or false the result is 0.
            int hash = (cid == null ? 0 : cid.hashCode()) * 31;
            hash = (hash + (title == null ? 0 : title.hashCode())) * 31;
            hash = (hash + (preferredServiceName == null ? 0 : preferredServiceName.hashCode())) * 31;
            int subscribeInt = isSubscribeButtonEnabled ? 1 : 0;
            hash = (hash + (subscribeInt != 0 ? 1 : subscribeInt)) * 31;
            int forceDownloadInt = forceDownload ? 1 : 0;
            hash = (hash + (forceDownloadInt != 0 ? 1 : forceDownloadInt)) * 31;
            int editionModeInt = editionMode ? 1 : 0;
            hash = (hash + (editionModeInt != 0 ? 1 : editionModeInt)) * 31;
            hash = hash + (date == null ? 0 : date.hashCode());
            return hash;
        }

        @Override
        public String toString() {
            return "PublicationDetails(cid=" + cid + ", title=" +
                    title + ", preferredServiceName=" + preferredServiceName + ", isSubscribeButtonEnabled=" +
                    isSubscribeButtonEnabled + ", forceDownload=" + forceDownload + ", editionMode=" +
                    editionMode + ", date=" + date + ')';
        }
    }

}
