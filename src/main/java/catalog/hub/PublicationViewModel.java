/*
 * Holds the state of the publications home. It builds a newspaper filter for the active service,
 * loads the matching catalog items through feedLoader, and builds PublicationData from them on a
 * computation thread, delivering the result to EventConsumer on the main thread. Latest issues per
 * cid arrive through onCidLoaded and are published only once every listed newspaper has an entry,
 * while the RSS feed loads separately into feedLiveData. Bus listeners, the data task and the feed
 * work each sit in their own disposable set, and onCleared clears every one of them together with
 * the loaders and the current cid tracker.
 */
package catalog.hub;

import androidx.lifecycle.MutableLiveData;

import kotlin.Pair;
import kotlin.Unit;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.CidFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.Type;

import app.issuesearch.CatalogLoader;
import app.issuesearch.LatestIssuesRepository;

import app.di.AppServices;

import app.core.Resource;
import app.core.ResourceReader;

import app.config2.AppConfig;

import app.data.PublicationData;

import app.feed.FeedRepository;
import app.feed.FeedResultConsumer;

import app.latest.LatestIssuesTracker;

import app.callbacks.CollectionsCallback;

import app.tasks.PublicationDataTask;

import app.state.ResourceStates;

import app.util.ServiceAccess;

import base.BaseViewModel;

import mivolio.CatalogViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import io.reactivex.internal.operators.single.SingleFromCallable;

import subscription.ui.LiveDataUtil;

public final class PublicationViewModel extends BaseViewModel {

    public final ResourceReader resources;
    public final AppConfig config;
    /**
     * Holds the event bus subscriptions made in the constructor, so that onCleared stops them.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public OpenState openState = OpenState.None;
    /**
     * Read once at construction. When it is true and the home is multi-title, createFilter picks
     * favorites mode.
     */
    public boolean favoritesEnabled = AppServices.getInstance().getSettings().onboardingSettings.enabled;
    /**
     * Loads catalog items for a filter. Later results arrive through a callback, and load can also
     * return a resource at once, which loadPublications handles directly.
     */
    public final CatalogLoader feedLoader = new CatalogLoader();
    public final LatestIssuesRepository latestIssuesLoader;
    public final AppConfig.PublicationDetailsSort layoutConfig;
    public CatalogViewModel navigator;
    /**
     * Defaults to true. It picks the filter mode in createFilter, gates both live-data mappers,
     * and when false it sets every item's second flag in applyResult.
     */
    public boolean isSingleTitle = true;
    /**
     * Fixed at construction. It is true only when the first configured home section has type All,
     * and false when there are no sections.
     */
    public final boolean hasAllSection;

    public final HubState issuesState = new HubState();
    public final FeedRepository hubRepository;
    public Boolean reopeningWithoutFeed;
    public final MutableLiveData<Resource<List<String>>> feedLiveData = new MutableLiveData<>();
    public final MutableLiveData<PublicationUiState> uiState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> multipleTitlesState = new MutableLiveData<>();
    public final MutableLiveData<Integer> issueCountState = new MutableLiveData<>();

    /** The home's data under the name the home screens read: the same live data as issuesState. */
    public final MutableLiveData<Resource<PublicationData>> hubState = issuesState;
    /** The feed (its headlines or collection names): the same live data as feedLiveData. */
    public final MutableLiveData<Resource<List<String>>> channelCids = feedLiveData;
    /** The channels of the feed, under the name the RSS collection pages read. */
    public final MutableLiveData<Resource<List<String>>> channels = feedLiveData;
    /** The count of issues shown: the same live data as issueCountState. */
    public final MutableLiveData<Integer> issueCount = issueCountState;

    public String selectedCid;
    /**
     * Tracks the first listed cid. It is replaced in handlePublications only when that cid
     * changes, and onCleared clears its two disposable sets.
     */
    public LatestIssuesTracker currentCidState;
    /**
     * Mirrors the last filter's applyCidFilter, and is set as a side effect of createFilter.
     */
    public Boolean cidFilterEnabled;

    public PublicationViewModel(ResourceReader resourcesManager) {
        this.config = AppServices.getInstance().getSettings();
        // The count of latest issues comes from an integer resource, and the other two arguments
        // are passed as written.
        this.latestIssuesLoader = new LatestIssuesRepository(
                resourcesManager.getIntegerResource(R.integer.publications_latest_issues_count),
                0, 2);
        this.layoutConfig = AppServices.getInstance().getSettings().oemBuildParams.publicationDetailsSort;
        // Starts the navigator and, when a service is active, fetches its collections, keeping
        // that subscription in the navigator's own disposables.
        this.navigator = new CatalogViewModel(resourcesManager);
        CatalogViewModel tempNavigator = this.navigator;
        tempNavigator.init("", null, null);
        Service service = AppServices.getInstance().getSubscriptionStore().getActiveService();
        if (service != null) {
            tempNavigator.disposables.add(tempNavigator.fetchCollections(service, null).subscribe());
        }
        this.navigator = tempNavigator;

        final Section section = kotlin.collections.CollectionsKt.firstOrNull(PubHubConfiguration.Companion.getOem_home().getItems());
        this.hasAllSection = section != null ? section.getType() == Type.All : false;

        // Must be assigned before hubRepository is built, because the repository takes
        // this.resources, which would still be null otherwise.
        this.resources = resourcesManager;
        this.hubRepository = new FeedRepository(this.resources);

        // The home loads again when what it lists may have changed.
        listen(events.PublicationsChangedEvent.class, 0);
        listen(events.SubscriptionsChangedEvent.class, 1);
        listen(events.LibraryChangedEvent.class, 2);
        listen(events.LoginEvent.class, 3);
        listen(events.LogoutEvent.class, 4);
        listen(ui.UiRefreshEvent.class, 5);
        listen(events.CatalogRefreshEvent.class, 6);
    }

    /** Hands the events of type to EventConsumer's kind on the main thread while the model lives. */
    private void listen(Class<?> type, int kind) {
        // Delivery is moved to the main thread, and the subscription is added to disposables so
        // that onCleared ends it.
        disposables.add(bus.EventBus.instance.listen(type).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventConsumer(this, kind)));
    }

    @Override
    public void onCleared() {
        // Stops the bus listeners first, then drops the feed repository's work and cache, both
        // loaders, the tracker's sets if a tracker exists, and the base subscriptions that hold
        // the data tasks.
        disposables.clear();
        FeedRepository repository = hubRepository;
        repository.disposables.clear();
        repository.cache.clear();
        feedLoader.clear();
        latestIssuesLoader.clear();
        LatestIssuesTracker tracker = currentCidState;
        if (tracker != null) {
            ((io.reactivex.disposables.CompositeDisposable) tracker.disposables).clear();
            ((io.reactivex.disposables.CompositeDisposable) tracker.pendingDisposables).clear();
        }
        subscriptions.clear();
    }

    /**
     * Builds the filter for loadPublications, and records cidFilterEnabled as a side effect. The
     * service must be non-null because its id is read.
     */
    public final NewspaperFilter createFilter(Service service) {
        String name = resources.getStringResource(R.string.newspaper_details_label);
        // An empty label falls back to the placeholder string, and a non-empty label is used as
        // is.
        if (name.length() == 0) {
            name = resources.getStringResource(R.string.newspaper_details_label_placeholder);
        }

        final Section section = kotlin.collections.CollectionsKt.firstOrNull(PubHubConfiguration.Companion.getOem_home().getItems());
        // The cid filter applies unless the first home section's filter is CidFilter.All. With no
        // sections it applies.
        boolean isAllPublicationsFilter = (section != null ? section.getCidFilter() : null) instanceof CidFilter.All;

        NewspaperFilter filter = null;
        // Single title gives latest issue dates sorted by date. Multi-title with favorites gives
        // favorites, sorted by order when the feed source is None and by date otherwise. Any other
        // case gives all titles sorted by order.
        if (isSingleTitle) {
            filter = new NewspaperFilter(NewspaperFilter.Mode.LatestIssueDates);
            filter.setSort(NewspaperFilter.Sort.Date);
        } else if (favoritesEnabled) {
            filter = new NewspaperFilter(NewspaperFilter.Mode.Favorites);
            switch (config.oemBuildParams.newsFeedSource) {
                case None:
                    filter.setSort(NewspaperFilter.Sort.Order);
                    break;
                default:
                    filter.setSort(NewspaperFilter.Sort.Date);
                    break;
            }
        } else {
            filter = new NewspaperFilter(NewspaperFilter.Mode.All);
            filter.setSort(NewspaperFilter.Sort.Order);
        }
        filter.setService(service);
        filter.setTitle(name);
        filter.setServiceId(service.getId());
        // Both flags get the same value. For example, a first section with CidFilter.All gives
        // false to both flags and to cidFilterEnabled.
        filter.applyCidFilterToLatest = filter.applyCidFilter = !isAllPublicationsFilter;
        cidFilterEnabled = filter.applyCidFilter;
        return filter;
    }

    /** True when the home lists several titles. */
    public final boolean isMultiTitle() {
        return !isSingleTitle;
    }

    /**
     * This method and getFeedSource both read the feed source fresh from settings on each call.
     */
    public final AppConfig.NewsFeedSource getNewsFeedSource() {
        return getFeedType();
    }

    public final AppConfig.NewsFeedSource getFeedSource() {
        return getFeedType();
    }

    /**
     * Read from settings on every call, so a change in settings shows on the next call.
     */
    public final boolean shouldShowLatest() {
        return AppServices.getInstance().getSettings().oemBuildParams.showLatest;
    }

    public final void loadRssFeed() {
        final AppConfig.NewsFeedSource feed = getFeedType();
        // Any other feed source leaves feedLiveData untouched.
        if (feed == AppConfig.NewsFeedSource.PublicationsRSSFeed) {
            LiveDataUtil.reset(feedLiveData);
            FeedRepository repository = this.hubRepository;
            final class FeedCallback extends Lambda implements Function1 {
                @Override
                public Object invoke(Object o1) {
                    Resource resource = (Resource) o1;
                    // Uses postValue, so results may arrive on any thread.
                    feedLiveData.postValue(resource);
                    return Unit.INSTANCE;
                }

                FeedCallback() {
                    super(1);
                }
            }
            FeedCallback callback = new FeedCallback();
            Service service = ServiceAccess.getService();
            // With no active service the feed is reset but no load starts.
            if (service != null) {
                // The load is kept in the repository's disposables, which onCleared clears.
                repository.disposables.add(repository.loadFeed(service).subscribe(new FeedResultConsumer(callback, repository)));
            }
        }
    }

    public final void loadPublications() {
        Service service = ServiceAccess.getService();
        // With no active service no filter is built, so cidFilterEnabled keeps its old value.
        if (service == null) {
            return;
        }
        final NewspaperFilter filter = createFilter(service);
        final class PublicationsCallback extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o1) {
                Resource resource = (Resource) o1;
                handlePublications(resource, filter);
                return Unit.INSTANCE;
            }

            PublicationsCallback() {
                super(1);
            }
        }
        // Later results come through the callback. A non-null return is also handled at once, so a
        // result that is already available shows without waiting.
        final Resource<List<CatalogItem>> initial = feedLoader.load(filter, new PublicationsCallback());
        if (initial != null) {
            handlePublications(initial, filter);
        }
    }

    public final AppConfig.NewsFeedSource getFeedType() {
        return AppServices.getInstance().getSettings().oemBuildParams.newsFeedSource;
    }

    public final void reload() {
        // Clears feedLoader before loading again, whereas refresh clears latestIssuesLoader
        // instead.
        feedLoader.clear();
        loadPublications();
        emitUiState();
    }

    /**
     * Synchronized, so two cid results cannot interleave their writes to the shared latestIssues
     * map.
     */
    public final synchronized void onCidLoaded(Resource<List<CatalogItem>> resource,
            Pair<Service, String> cidPair) {
        Service service = AppServices.getInstance().getSubscriptionStore().getActiveService();
        // Drops a result that belongs to a service that is no longer active.
        if (!Objects.equals(cidPair.getFirst(), service)) {
            return;
        }
        if (resource instanceof Resource.Error) {
            issuesState.setValue(new Resource.Error<>("", true, null, false, 12));
        }
        if (resource instanceof Resource.Success) {
            // A success needs home data that is already loaded. Without it the result turns into
            // an error.
            PublicationData data = ResourceStates.dataOrNull(issuesState.getValue());
            if (data != null) {
                Map latestIssues = data.latestIssues;
                Object cid = cidPair.getSecond();
                Iterable items = (Iterable) ((Resource.Success) resource).data;
                Collection collection = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));
                for (CatalogItem item : (Iterable<CatalogItem>) items) {
                    collection.add(new HubItem.Newspaper(item, false, false, false, false, 28, null));
                }
                // Stores this cid's list in place, replacing any earlier list for the same cid.
                latestIssues.put(cid, collection);
                // Publish only once every newspaper has its latest issues
                boolean allLoaded = true;
                for (HubItem.Newspaper newspaper : data.newspapers) {
                    String newspaperCid = newspaper.getNewspaper().cid;
                    // An empty list still counts as loaded, and only a missing entry holds back
                    // publishing. For example, with newspapers A and B and only A stored, nothing
                    // is set until B's result arrives.
                    if (data.latestIssues.get(newspaperCid) == null) {
                        allLoaded = false;
                    }
                }
                if (allLoaded) {
                    issuesState.setValue(new Resource.Success<>(data, false, 2));
                }
            } else {
                issuesState.setValue(new Resource.Error<>("", true, null, false, 12));
            }
        }
    }

    /**
     * Called through ResultUpdater. It rebuilds data.issues from the result's items and
     * republishes the result with the current home data attached.
     */
    public final void applyResult(Resource<List<CatalogItem>> resource) {
        Resource<PublicationData> current = issuesState.getValue();
        PublicationData data;
        if (current == null) {
            data = null;
        } else {
            data = current.getData();
        }
        Iterable iterable = resource.getData();
        if (iterable != null) {
            int size;
            List<HubItem.Newspaper> newspapers;
            if (data != null && (newspapers = data.newspapers) != null) {
                size = newspapers.size();
            } else {
                size = 0;
            }
            // Counts the newspapers already in the home data, not the new items.
            boolean hasMultipleNewspapers = size > 1;
            if (data != null) {
                // Reads the setting fresh here rather than using the favoritesEnabled field.
                if (AppServices.getInstance().getSettings().onboardingSettings.enabled) {
                    // Drop repeated cids, unless that would leave a single item
                    HashSet seenCids = new HashSet<>();
                    ArrayList uniqueItems = new ArrayList<>();
                    for (Object item : iterable) {
                        if (seenCids.add(((CatalogItem) item).cid)) {
                            uniqueItems.add(item);
                        }
                    }
                    // For example, cids a, a, b become a, b and are used, while a, a would leave
                    // only a, so the original two items are kept.
                    if (uniqueItems.size() > 1) {
                        iterable = uniqueItems;
                    }
                }
                ArrayList<HubItem.Newspaper> issues = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (CatalogItem item : (Iterable<CatalogItem>) iterable) {
                    HubItem.Newspaper newspaper;
                    // The second argument is true when the home is multi-title or when the data
                    // already lists more than one newspaper.
                    newspaper = new HubItem.Newspaper(item, !isSingleTitle || hasMultipleNewspapers, false, false, false, 28, null);
                    issues.add(newspaper);
                }
                data.issues = issues;
            }
        }
        // Also runs when the result has no items or there is no data yet. In that case the
        // published resource carries the data as it stands, possibly null.
        issuesState.setValue(resource.withData(data));
    }

    /**
     * Unlike reload, it clears latestIssuesLoader, and it also sets the feed repository's two
     * states to Idle before the RSS feed loads again.
     */
    public final void refresh() {
        latestIssuesLoader.clear();
        loadPublications();
        emitUiState();
        FeedRepository repository = this.hubRepository;
        repository.feedState = new Resource.Idle<>();
        repository.itemsState = new Resource.Idle<>();
        loadRssFeed();
    }

    public final void emitUiState() {
        // Always emits a Reload, and uses setValue, so it must be called on the main thread.
        uiState.setValue(new PublicationUiState.Reload());
    }

    public final void handlePublications(Resource<List<CatalogItem>> resource,
            NewspaperFilter filter) {
        List<CatalogItem> list = resource.getData();
        if (list != null) {
            Resource<PublicationData> current = this.issuesState.getValue();
            boolean shouldUpdateHeader;
            // The header updates when nothing is loaded yet, or when the loaded data lists no
            // newspapers. Loaded data that is null or has null newspapers does not update it.
            if (current != null && ResourceStates.isLoaded(current)) {
                PublicationData data = current.getData();
                List<HubItem.Newspaper> newspapers;
                shouldUpdateHeader = data != null && (newspapers = data.newspapers) != null && newspapers.isEmpty();
            } else {
                shouldUpdateHeader = true;
            }
            if (shouldUpdateHeader) {
                // For example, two items post true and one item posts false.
                multipleTitlesState.postValue(list.size() > 1);
                CatalogItem first = kotlin.collections.CollectionsKt.firstOrNull(list);
                if (first != null) {
                    Object currentCid = null;
                    LatestIssuesTracker tracker = currentCidState;
                    if (tracker != null) {
                        currentCid = (String) tracker.cid;
                    }
                    // A new tracker is made only when the first cid differs, so repeated loads
                    // that keep the same first title keep the tracker.
                    if (!Objects.equals(currentCid, first.cid)) {
                        String cid = first.cid;
                        LatestIssuesRepository loader = latestIssuesLoader;
                        currentCidState = new LatestIssuesTracker(cid, loader);
                    }
                }
                // Collections are followed only for feed sources other than PublicationsRSSFeed
                // and None.
                if (getFeedType() != AppConfig.NewsFeedSource.PublicationsRSSFeed
                        && getFeedType() != AppConfig.NewsFeedSource.None) {
                    navigator.collectionsSource.subscribe(new CollectionsCallback(this));
                }
            }
            io.reactivex.disposables.CompositeDisposable baseDisposables = subscriptions;
            PublicationDataTask task = new PublicationDataTask(this, list, filter);
            // PublicationData is built on the computation scheduler and handed to EventConsumer
            // kind 7 on the main thread. The work is kept in subscriptions, which onCleared
            // clears.
            baseDisposables.add(new SingleFromCallable<>(task).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EventConsumer(this, 7)));
        } else {
            // With no list, a loading result marks the current state as loading, an error replaces
            // it, and any other state changes nothing.
            if (resource instanceof Resource.Loading) {
                MutableLiveData<Resource<PublicationData>> state = this.issuesState;
                state.setValue(ResourceStates.toLoading(state.getValue()));
            } else if (resource instanceof Resource.Error) {
                this.issuesState.setValue(new Resource.Error<>("", true, null, false, 12));
            }
        }
    }

    public enum OpenState {
        None,
        Opened,
        Closed
    }
}
