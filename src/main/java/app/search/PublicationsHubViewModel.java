/*
 * Builds the publications hub screen as a list of row views and publishes it, with the category
 * and filter data, through LiveData. buildHub walks the sections of one of three hub
 * configurations, asks shared caches (newspaper lists, latest issues, featured content,
 * categories, books) for each section's data, and turns what they already hold into headers, rows
 * and grids. Loads started along the way carry callbacks, such as the local ones in addSection and
 * addCidSection, that call buildHub again, so the hub is rebuilt from cache state each time data
 * arrives. loadCategories fills the category and filter-button data that buildHub later reads, and
 * reset drops cached data and pending subscriptions. The methods that call setValue on LiveData
 * must run on the main thread.
 */
package app.search;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ads.AdManager;
import ads.AdPlacement;
import ads.AdResult;
import ads.AdSlot;
import banners.Action;
import app.books.BookRepository;
import catalog.browse.CatalogCache;
import browse.CatalogFactory;
import catalog.browse.CatalogKey;
import catalog.browse.NewspaperListLoader;
import callbacks.DocumentListener;
import callbacks.ErrorSource;
import callbacks.ItemMapper;
import app.theme.ViewStateUtils;
import app.config2.AppConfig;
import consumers.DocumentConsumer;
import app.core.Resource;
import app.core.ResourceReader;
import app.core.UserState;
import app.database.DataRepository;
import app.di.AppServices;
import featured.FeaturedCache;
import featured.FeaturedCacheErrorHandler;
import featured.IssueMappers;
import featured.IssueResultHandler;
import app.issuesearch.LatestIssuesRepository;
import featured.NewspaperCache;
import fetchers.IssueFetcher;
import filters.FilterStatus;
import app.handlers.Logger;
import model.ArticleCategory;
import model.Country;
import com.evsanor.pressreader.android.publications.model.Region;
import filters.ViewSource;
import permissions.PermissionHelperWrapper;
import services.MoshiHolder;
import services.ResponseMapper;
import services.ServiceStore;
import services.ServiceUtils;
import session.ServiceHolder;
import permissions.LocationPermissionHelper;
import subscriptions.SubscriptionMapper;
import tasks.RefreshRunnable;
import app.analytics.TrackerDispatcher;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.evsanor.pressreader.android.publications.model.CidFilter;
import com.evsanor.pressreader.android.publications.model.Document;
import app.issuesearch.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.Mode;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.PubHubConfigurationKt;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.Sort;
import com.evsanor.pressreader.android.publications.model.SubConfig;
import com.evsanor.pressreader.android.publications.model.Type;
import com.squareup.moshi.JsonAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.completable.CompletableConcatArray;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableFromObservable;
import io.reactivex.internal.operators.observable.ObservableFromIterable;
import io.reactivex.internal.operators.single.SingleError;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class PublicationsHubViewModel extends ViewModel implements FilterDataSource, ContentPresenter {
    /**
     * Filled by loadCategories from the data repository and handed, with otherCategories, to the
     * filter data; both lists are cleared before each refill so repeated loads do not duplicate
     * entries.
     */
    public final List<Country> featuredCategories;
    public final List<Region> otherCategories;
    /**
     * Kotlin Lazy that yields the shared DataRepository through RepositoryProvider the first time
     * getValue is called and returns that same instance afterwards.
     */
    public final Lazy dataSourceLazy;
    public final BookRepository booksRepository;
    public final FeaturedCache featuredCache;
    public final LatestIssuesRepository latestIssuesLoader;

    /**
     * Loader for the article categories; its state is set directly by loadCategories from the
     * local database and by reset, and loadIfNeeded is called from both the Categories and
     * CategoryButtons sections, so the two share one category load.
     */
    public final NewspaperListLoader categoriesState;
    /**
     * Cache of newspaper lists keyed by NewspaperFilter; addSection and the Recommended section
     * create entries and getNewspapers reads them back with an equal filter.
     */
    public final NewspaperCache newspaperCache;
    public final PermissionHelperWrapper permissionHelper;
    public final ResourceReader resourcesManager;
    /**
     * Set to true by loadCategories when any subscribed service auto-renews or documents are
     * available; the value is passed to CatalogFactory when the filter columns have to be created.
     */
    public boolean hasNewIssues;
    /**
     * Holds the subscriptions this view model starts itself; reset clears it, which disposes them.
     */
    public final CompositeDisposable disposables;
    public final MutableLiveData<FilterStatus> hubLiveData;
    public final MutableLiveData<FilterDataSource.FilterData> uiStateLiveData;
    /**
     * buildHub posts to it: Success with the rows, Loading when nothing is built yet but a section
     * is still loading, or Error when nothing is built and nothing is loading.
     */
    public final MutableLiveData<Resource<List<HubItemView<?>>>> hubItemsLiveData;
    public final MutableLiveData<Boolean> loadingLiveData;
    public final MutableLiveData<Boolean> errorLiveData;
    /**
     * Read by addBanners as the banner-shown flag; buildHub sets it to null at the start of each
     * build.
     */
    public final MutableLiveData<Boolean> bannerShownLiveData;
    public final MutableLiveData<Service> serviceLiveData;
    public final MutableLiveData<Boolean> isFetchingBooksLiveData;
    /**
     * Read once at construction from the publications config and passed to every row and newspaper
     * item.
     */
    public final boolean showCoverPreviews;
    public final PublishSubject<Integer> refreshSignal;
    public final TrackerDispatcher appSettings;
    public String pendingCid;
    public boolean isLoaded;
    /**
     * Last non-empty recommended row; kept across rebuilds so the row stays visible while the
     * recommended list reloads, and set to null only when that list has loaded successfully with
     * no items.
     */
    public HubItemView.FeaturedPublications featuredPublications;
    /**
     * Filter-button keys for the CommonFilterButtons section; stays Idle until loadCategories
     * finds at least one key.
     */
    public Resource<List<CatalogKey>> filters = new Resource.Idle<>();
    /**
     * When true, an OEM app with the explorer enabled uses the OEM home configuration instead of
     * the explorer one.
     */
    public boolean homeMode;

    /**
     * Creates the per-screen caches and LiveData, reads the latest-issues count from an integer
     * resource, and installs booksRepository on the CatalogCache singleton, which CatalogFactory
     * later reads in loadCategories; a view model built later replaces it there.
     */
    public PublicationsHubViewModel(BookRepository booksRepository, ResourceReader resourcesManager,
            PermissionHelperWrapper permissionHelperWrapper) {
        super();
        this.booksRepository = booksRepository;
        this.resourcesManager = resourcesManager;
        this.permissionHelper = permissionHelperWrapper;
        featuredCategories = new ArrayList<>();
        otherCategories = new ArrayList<>();
        categoriesState = new NewspaperListLoader(1);
        newspaperCache = new NewspaperCache();
        featuredCache = new FeaturedCache();
        latestIssuesLoader = new LatestIssuesRepository(
                resourcesManager.getIntegerResource(R.integer.publications_latest_issues_count), 0, 2);
        dataSourceLazy = LazyKt.lazy(RepositoryProvider.INSTANCE);
        disposables = new CompositeDisposable();
        hubLiveData = new MutableLiveData<>();
        uiStateLiveData = new MutableLiveData<>();
        hubItemsLiveData = new MutableLiveData<>();
        loadingLiveData = new MutableLiveData<>();
        errorLiveData = new MutableLiveData<>();
        bannerShownLiveData = new MutableLiveData<>();
        serviceLiveData = new MutableLiveData<>();
        appSettings = AppServices.getInstance().trackerDispatcher;
        isFetchingBooksLiveData = new MutableLiveData<>();
        showCoverPreviews = AppServices.getInstance().getSettings().publicationsConfig.showCoverPreviews;
        refreshSignal = PublishSubject.create();
        CatalogCache.getInstance().booksRepository = booksRepository;
    }

    /**
     * Category and filter data for the filter UI, set by loadCategories.
     */
    @Override
    public LiveData<FilterDataSource.FilterData> getFilterData() {
        return uiStateLiveData;
    }

    @Override
    public MutableLiveData<FilterStatus> getStatus() {
        return hubLiveData;
    }

    /**
     * Drops all cached hub data and cancels in-flight loads so the next buildHub or loadCategories
     * starts over; clearing the featured cache's disposables stops its pending featured requests
     * before the cache itself is reset.
     */
    @Override
    public void reset() {
        // Clearing rather than disposing leaves the CompositeDisposable able to accept new
        // subscriptions after the reset.
        disposables.clear();
        newspaperCache.clear();
        latestIssuesLoader.clear();
        NewspaperListLoader loader = categoriesState;
        ((CompositeDisposable) loader.disposables).clear();
        // Idle state with loaded false lets loadIfNeeded start a fresh category load on the next
        // build.
        loader.state = new Resource.Idle<>();
        loader.loaded = false;
        FeaturedCache cache = featuredCache;
        cache.disposables.clear();
        cache.reset();
        booksRepository.clear();
    }

    /**
     * Inserts a banner section as the fifth row when the list already has at least five rows; with
     * fewer rows nothing is added. Location permission counts as granted below API 23, where
     * permissions are granted at install, or when checkSelfPermission returns PERMISSION_GRANTED
     * (0). The two actions go straight to HubItem.buildBannerList.
     */
    public final void addBanners(List<HubItemView<?>> list, Action action, Action action1) {
        Context context = permissionHelper.context;

        boolean checkSelfPermission = Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0;
        // A null flag, as buildHub leaves it, counts as false.
        Boolean value = bannerShownLiveData.getValue();
        if (value == null) {
            value = Boolean.FALSE;
        }
        // Example: with six rows the banner goes in at index 4 and the former fifth and sixth rows
        // move down one place.
        if (4 < list.size()) {
            List<HubItem> buildBannerList = HubItem.Companion.buildBannerList(checkSelfPermission,
                    value, booksRepository.getActiveBooks(), action, action1);
            // An empty banner list adds no section.
            if (!buildBannerList.isEmpty()) {
                list.add(4, new HubItemView.BannerSection(buildBannerList));
            }
        }
    }

    /**
     * Adds the latest issues of one publication, given by cid, as an optional header plus a grid
     * or horizontal row, and returns whether the issue list for that service and cid is still
     * loading. Without a service it adds nothing and returns false.
     */
    public final boolean addCidSection(
            List<HubItemView<?>> list,
            String cid,
            Section section,
            Service service) {
        if (service == null) {
            return false;
        }
        // The service and cid pair is the cache key in latestIssuesLoader, so the same cid under
        // two services is cached separately.
        Pair<Service, String> issueKey = new Pair<>(service, cid);

        // Callback handed to the loader; it rebuilds the whole hub when the issues arrive.
        class ReloadOnResultAlt extends Lambda implements Function1 {
            public ReloadOnResultAlt() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                PublicationsHubViewModel.this.buildHub();
                return Unit.INSTANCE;
            }
        }

        Resource<List<CatalogItem>> resource = latestIssuesLoader.getIssues(issueKey,
                new ReloadOnResultAlt());
        // A missing resource or missing data is treated as an empty list, which adds no rows but
        // still reports the loading state.
        List data = resource == null ? null : resource.getData();
        if (data == null) {
            data = CollectionsKt.emptyList();
        }

        if (!data.isEmpty()) {
            // The first issue supplies the title for the filter and the header, and the filter
            // opened from the header is limited to this cid.
            CatalogItem catalogItem = (CatalogItem) CollectionsKt.first(data);
            NewspaperFilter newFilter = ViewSource.newFilter();
            String str = catalogItem.title;
            // A null title leaves the new filter's own title in place.
            if (str != null) {
                newFilter.setTitle(str);
            }
            newFilter.cid = cid;

            String emptyTitle = "";
            if (section.getShow_title()) {
                if (section.getSeeAll()) {
                    HubItem.NewspaperFilter newspaperFilter = new HubItem.NewspaperFilter(newFilter);
                    String title = catalogItem.title;
                    if (title == null) {
                        title = emptyTitle;
                    }
                    // The see-all flag is on unless there is exactly one issue: two issues give a
                    // header with see all, one issue gives it without.
                    list.add(new HubItemView.PublicationsHeader(newspaperFilter, title, data.size() != 1));
                } else {
                    String title = catalogItem.title;
                    if (title == null) {
                        title = emptyTitle;
                    }
                    list.add(new HubItemView.TextHeader(new HubItem.Text(title)));
                }
            }

            // Issue tiles show their own title only when the section shows no header above them.
            ArrayList<HubItem.Newspaper> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(data, 10));

            for (Object obj : data) {
                arrayList.add(new HubItem.Newspaper((CatalogItem) obj,
                        !section.getShow_title(), false, false, false, 28, null));
            }

            // Grid mode uses a grid view; every other mode falls back to a horizontal section.
            if (section.getMode() == Mode.Grid) {
                list.add(new HubItemView.PublicationsGrid(arrayList, showCoverPreviews, newFilter));
            } else {
                list.add(new HubItemView.PublicationsSection(arrayList, showCoverPreviews, newFilter));
            }
        }
        return ViewStateUtils.isLoading(resource);
    }

    /**
     * Adds one publications row for filter under the given service and returns whether its
     * newspaper list is still loading. The service is written into filter before the cache lookup,
     * so the caller's filter, service included, becomes the cache key; getOrCreate gets a callback
     * that rebuilds the hub when the list arrives. Nothing is added while the cached list is
     * empty, and a null service adds nothing and skips the cache.
     */
    public final boolean addSection(
            List<HubItemView<?>> list,
            NewspaperFilter filter,
            Section section,
            Service service) {
        Resource<List<CatalogItem>> orCreate;
        if (service != null) {
            filter.setService(service);

            class ReloadOnResult extends Lambda implements Function1 {
                public ReloadOnResult() {
                    super(1);
                }

                @Override
                public Object invoke(Object obj) {
                    buildHub();
                    return Unit.INSTANCE;
                }
            }
            orCreate = newspaperCache.getOrCreate(filter, new ReloadOnResult());

            List<HubItem.Newspaper> newspapers = getNewspapers(filter);
            boolean hasNewspapers = !newspapers.isEmpty();

            if (hasNewspapers) {
                if (section.getShow_title()) {
                    // See all is offered only when the row holds more than the column count plus
                    // one: with 3 columns, 5 newspapers show it and 4 do not.
                    boolean seeAll = section.getSeeAll()
                            && newspapers.size() > resourcesManager.getIntegerResource(R.integer.publications_column_count) + 1;
                    HubItem.NewspaperFilter newspaperFilter = new HubItem.NewspaperFilter(filter);
                    String str = filter.title;
                    // Title choice, in order: a string resource named by the section's key, then
                    // the section's own title, then the filter's title. A key whose resource is
                    // not found keeps the filter title and does not fall back to the section
                    // title.
                    String res = section.getTitle_res_key();
                    if (res != null && res.length() > 0) {
                        String res_key = section.getTitle_res_key();
                        // A fixed prefix is removed before the lookup so only the rest is used as
                        // the resource name.
                        if (StringsKt.startsWith(res_key, "PR.Android.", false)) {
                            res_key = StringsKt.removePrefix(res_key, "PR.Android.");
                        }
                        ResourceReader resourceReader = resourcesManager;
                        // getIdentifier looks the name up among this app package's string
                        // resources and returns 0 when there is none.
                        int identifier = resourceReader.context.getResources()
                                .getIdentifier(res_key, "string", resourceReader.context.getPackageName());
                        if (identifier != 0) {
                            str = resourcesManager.getStringResource(identifier);
                        }
                    } else if (section.getTitle() != null && section.getTitle().length() > 0) {
                        str = section.getTitle();
                    }
                    // the list that the header's "see all" opens shows the row's title; the filter
                    // itself stays as it is, for it is the cache key
                    NewspaperFilter titled = filter.clone();
                    titled.title = str;
                    newspaperFilter = new HubItem.NewspaperFilter(titled);
                    list.add(new HubItemView.PublicationsHeader(newspaperFilter, str, seeAll));
                }

                if (section.getMode() == Mode.Grid) {
                    list.add(new HubItemView.PublicationsGrid(newspapers, showCoverPreviews, filter));
                } else {
                    list.add(new HubItemView.PublicationsSection(newspapers, showCoverPreviews, filter));
                }
            }
        } else {
            orCreate = null;
        }
        return ViewStateUtils.isLoading(orCreate);
    }

    /**
     * Rebuilds the hub list from whatever the caches hold now and posts it. Sections are handled
     * in configuration order, and the first one that reports loading ends the loop, so later
     * sections appear only after earlier ones have loaded. Loads started here call back into
     * buildHub, so one visit to the screen rebuilds several times as data comes in. It calls
     * setValue, so it must run on the main thread.
     */
    public final void buildHub() {
        boolean sectionLoading = false;
        ArrayList<HubItemView<?>> arrayList = new ArrayList<>();
        // Cleared for each build so addBanners reads it as false.
        bannerShownLiveData.setValue(null);
        AppConfig value = AppServices.getInstance().getSettings();
        // OEM mode with the explorer enabled and not in home mode uses the OEM explorer layout;
        // OEM mode with the explorer disabled, or in home mode, uses the OEM home layout; without
        // OEM mode the default layout is used.
        PubHubConfiguration oemDefault = value.appMode.oemEnabled
                && value.navigationOptions.explorerEnabled && !homeMode
                ? PubHubConfiguration.Companion.getOem_explorer()
                : (value.appMode.oemEnabled
                && (!value.navigationOptions.explorerEnabled || homeMode))
                ? PubHubConfiguration.Companion.getOem_home()
                : PubHubConfiguration.Companion.getDefault();

        Iterator<Section> it2 = oemDefault.getItems().iterator();

        while (it2.hasNext()) {
            Section section = it2.next();
            Type type = section.getType();

            // true when a section is still loading; building stops there
            boolean addSectionResult = switch (type) {
                case All -> {
                    NewspaperFilter filter = ViewSource.newFilter();
                    // Any cid filter other than All restricts the list to filtered cids.
                    filter.cidFiltered = !(section.getCidFilter() instanceof CidFilter.All);
                    // The section's configured sort is converted to the filter's sort type; the
                    // other list sections use the same conversion.
                    filter.setSortType(PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort()));
                    Service currentService = getCurrentService();
                    yield addSection(arrayList, filter, section, currentService);
                }
                // The top-newspapers, top-magazines, my-publications and downloaded rows differ
                // only in the filter they pass to addSection.
                case TopNewspapers -> {
                    NewspaperFilter topNewspapersFilter = ViewSource.topNewspapers(
                            PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort()));
                    Service currentService = getCurrentService();
                    yield addSection(arrayList, topNewspapersFilter, section, currentService);
                }
                case RecentlyRead -> {
                    // Recently read list, sorted by the user's saved newspaper sort and titled
                    // with a localized string.
                    NewspaperFilter filter = new NewspaperFilter(
                            NewspaperFilter.FilterType.Recently, AppServices.getInstance().context.getString(R.string.recently_read),
                            AppServices.getInstance().getUserSettings().getNewspaperSortType(),
                            null, 0, null, null, null, null, null, null,
                            false, null, null, null, false, false, false,
                            0, 0, false, null, false, false,
                            null, null, null, null, null, null,
                            null, null, -8);
                    yield addSection(arrayList, filter, section, getCurrentService());
                }
                case Recommended -> {
                    // Recommended publications use a Featured list in FeaturedOrder; unlike
                    // addSection, the built row is kept in featuredPublications so a reload does
                    // not make it disappear.
                    Service recommendedService = getCurrentService();
                    Resource<List<CatalogItem>> recommendedResource = null;
                    if (recommendedService != null) {
                        String recommendedTitle = AppServices.getInstance().context.getString(R.string.recommended);
                        NewspaperFilter filter = new NewspaperFilter(
                                NewspaperFilter.FilterType.Featured, recommendedTitle,
                                NewspaperFilter.SortType.FeaturedOrder,
                                null, 0, null, null, null, null, null, null,
                                false, null, null, null, false, false, false,
                                0, 0, false, null, false, false,
                                null, null, null, null, null, null,
                                null, null, -8);
                        filter.setService(recommendedService);
                        recommendedResource = newspaperCache.getOrCreate(filter, new FeaturedLoadCallback(this));
                        // The row's items come from the cache entry just requested, looked up by
                        // the same filter.
                        List<HubItem.Newspaper> newspapersForFeatured = getNewspapers(filter);
                        if (!newspapersForFeatured.isEmpty()) {
                            featuredPublications = new HubItemView.FeaturedPublications(
                                    newspapersForFeatured,
                                    showCoverPreviews, filter);
                        } else if (ViewStateUtils.isSuccess(recommendedResource)) {
                            featuredPublications = null;
                        }
                        HubItemView.FeaturedPublications featuredPublications1 = featuredPublications;
                        if (featuredPublications1 != null) {
                            if (section.getShow_title()) {
                                HubItem.NewspaperFilter newspaperFilter = new HubItem.NewspaperFilter(filter);
                                String str = filter.title;
                                boolean seeAll = section.getSeeAll();
                                // The header title is the localized recommended string set on the
                                // filter.
                                arrayList.add(new HubItemView.PublicationsHeader(newspaperFilter, str, seeAll));
                            }
                            arrayList.add(featuredPublications1);
                        }
                    }
                    // Counts as loading only when the list is loading and no earlier row can be
                    // shown, so a kept row lets later sections build.
                    if (ViewStateUtils.isLoading(recommendedResource) && featuredPublications == null) {
                        yield true;
                    }
                    yield false;
                }
                case Categories -> {
                    // Data is read before loadIfNeeded and the loading check made after it, so a
                    // load started here is reported as loading in this same build.
                    List<ArticleCategory> categoriesData = (List<ArticleCategory>) categoriesState.state.getData();
                    categoriesState.loadIfNeeded(new ResultRefreshHandler(this));
                    boolean loading = categoriesState.state instanceof Resource.Loading;
                    if (categoriesData == null || categoriesData.isEmpty()) {
                        yield loading;
                    }
                    // Categories are ordered by the section's sort, while each category's list
                    // uses the sub-config sort when one is set and the section sort otherwise.
                    NewspaperFilter.SortType rootSort = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                    SubConfig subConfig = section.getSubConfig();
                    Sort subSort;
                    NewspaperFilter.SortType resolvedSort = null;
                    if (subConfig != null && (subSort = subConfig.getSort()) != null) {
                        resolvedSort = PubHubConfigurationKt.toNewspaperFilterSortType(subSort);
                    }
                    if (resolvedSort == null) {
                        resolvedSort = rootSort;
                    }
                    Iterator<ArticleCategory> sorted = ViewSource.sortCategories(categoriesData, rootSort).iterator();
                    // Starts as the loader's loading state for the case of no categories after
                    // sorting; otherwise it ends as the result of the last category added.
                    boolean categoryResult = loading;
                    while (sorted.hasNext()) {
                        NewspaperFilter filterForCategory = ViewSource.filterForCategory(sorted.next(), resolvedSort);
                        filterForCategory.cidFiltered = !(section.getCidFilter() instanceof CidFilter.All);
                        // As in LinkedServices, category lists set both cidFiltered and cidOnly
                        // unless the section's cid filter is All.
                        filterForCategory.cidOnly = !(section.getCidFilter() instanceof CidFilter.All);
                        categoryResult = addSection(arrayList, filterForCategory, section, getCurrentService());
                        // Stops at the first category whose list is still loading, so categories
                        // appear one after another as each list arrives.
                        if (categoryResult) {
                            break;
                        }
                    }
                    yield categoryResult;
                }
                case CategoryButtons -> {
                    List<ArticleCategory> categoryButtons = (List<ArticleCategory>) categoriesState.state.getData();
                    categoriesState.loadIfNeeded(new RefreshOnResult(this));
                    if (categoryButtons == null || categoryButtons.isEmpty()) {
                        yield ViewStateUtils.isLoading(categoriesState.state);
                    }
                    if (section.getShow_title()) {
                        // The header uses the fixed categories string, not the section's title.
                        String categoryButtonTitle = resourcesManager.getStringResource(R.string.categories);
                        HubItem.Text text = new HubItem.Text(categoryButtonTitle);
                        arrayList.add(new HubItemView.TextHeader(text));
                    }
                    List<ArticleCategory> sorted = ViewSource.sortCategories(categoryButtons, PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort()));
                    ArrayList<HubItem.Category> categoriesList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));
                    for (ArticleCategory category : sorted) {
                        categoriesList.add(new HubItem.Category(category));
                    }
                    arrayList.add(new HubItemView.Categories(categoriesList));
                    yield ViewStateUtils.isLoading(categoriesState.state);
                }
                case CommonFilterButtons -> {
                    // filters here is the field set by loadCategories; the local list below
                    // shadows it, which is why the loading checks use this.filters.
                    List<CatalogKey> filterKeys = filters.getData();
                    if (filterKeys == null || filterKeys.isEmpty()) {
                        yield ViewStateUtils.isLoading(filters);
                    }
                    int collSize = CollectionsKt.collectionSizeOrDefault(filterKeys, 10);
                    ArrayList<HubItem.Filter> filters = new ArrayList<>(collSize);
                    for (CatalogKey key : filterKeys) {
                        filters.add(new HubItem.Filter(key));
                    }
                    arrayList.add(new HubItemView.Filters(filters));
                    yield ViewStateUtils.isLoading(this.filters);
                }
                // Featured hot-spot row, shown only with a current service that uses documents or
                // when documents are available; it always yields false, so it never halts the
                // build.
                case HotSpot -> {
                    Service currentService = getCurrentService();
                    if (currentService != null && (hasDocuments() || currentService.usesDocuments)) {
                        boolean usesDocuments = currentService.usesDocuments;
                        String limitText = "";
                        String docsLabel;
                        Pair<String, String> headerTitles;
                        // Document services title the header with the documents label alone;
                        // others use the featured-by label with the cache's hot-spot name as the
                        // second line.
                        if (usesDocuments) {
                            docsLabel = resourcesManager.getStringResource(R.string.documents);
                            String documentsLabel = resourcesManager.getStringResource(R.string.documents);
                            headerTitles = new Pair<>(documentsLabel, "");
                        } else {
                            docsLabel = featuredCache.hotSpotName;
                            String featuredByLabel = resourcesManager.getStringResource(R.string.featured_by);
                            String featuredHotSpotName = featuredCache.hotSpotName;
                            headerTitles = new Pair<>(featuredByLabel, featuredHotSpotName);
                        }

                        List<String> hotspotCids = null;
                        // The cids of the featured publications become the filter's hot-spot cids;
                        // a publication without a cid adds an empty string, so the list keeps one
                        // entry per publication.
                        List<FeaturedContent> hotspotContent = featuredCache.contentResource.getData();
                        if (hotspotContent != null) {
                            List<FeaturedContent.FeaturedContentPublication> publications = CollectionsKt.filterIsInstance(hotspotContent,
                                    FeaturedContent.FeaturedContentPublication.class);
                            hotspotCids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(publications, 10));
                            for (FeaturedContent.FeaturedContentPublication publication : publications) {
                                String cid = publication.getData().getCid();
                                hotspotCids.add(cid == null ? "" : cid);
                            }
                        }
                        if (hotspotCids == null) {
                            hotspotCids = CollectionsKt.emptyList();
                        }

                        // The filter behind the header and row selects featured-by-hot-spot
                        // publications in hot-spot order, titled with the documents label or the
                        // hot-spot name.
                        NewspaperFilter hotspotFilter = ViewSource.newFilter();
                        hotspotFilter.filterType = NewspaperFilter.FilterType.FeaturedByHotSpot;
                        hotspotFilter.setSortType(NewspaperFilter.SortType.FeaturedByHotSpotOrder);
                        hotspotFilter.setTitle(docsLabel);
                        hotspotFilter.hotSpotCids = hotspotCids;

                        // featured publications are requested once, while still idle
                        FeaturedCache publicationsCache = featuredCache;
                        FeaturedPublicationsCallback callback = new FeaturedPublicationsCallback(this);
                        if (publicationsCache.publicationsResource instanceof Resource.Idle) {
                            // Marking the resource as loading before subscribing keeps a rebuild
                            // during the request from sending it again.
                            publicationsCache.publicationsResource = Resource.loading(publicationsCache.publicationsResource, null, false, 3, null);
                            CompositeDisposable cacheDisposables = publicationsCache.disposables;
                            // Asks the catalog featured endpoint for up to 100 items through the
                            // limit query parameter.
                            Integer limit = 100;
                            ServiceRequest request = new ServiceRequest(currentService, "catalog/v1/featured");
                            if (limit != null) {
                                String limitValue = limit.toString();
                                Uri.Builder uriBuilder = request.uriBuilder;
                                if (limitValue != null) {
                                    limitText = limitValue;
                                }
                                uriBuilder.appendQueryParameter("limit", limitText);
                            }
                            JsonAdapter adapter = MoshiHolder.moshi.adapter(FeaturedContentRecommendedResponse.class);
                            // The response is parsed with Moshi on the computation scheduler,
                            // flat-mapped through SubscriptionMapper for the current service, and
                            // delivered on the main thread.
                            Single response = request.execute().map(new ResponseMapper(adapter, 1)).subscribeOn(Schedulers.computation());
                            SubscriptionMapper subscriptionMapper = new SubscriptionMapper(currentService, 11);
                            Single mapped = new SingleFlatMap<>(response, subscriptionMapper).observeOn(AndroidSchedulers.mainThread());
                            // Success goes to DocumentConsumer with the cache and callback; errors
                            // go to FeaturedCacheErrorHandler for the same cache.
                            DocumentConsumer publicationsConsumer = new DocumentConsumer(publicationsCache, callback);
                            FeaturedCacheErrorHandler errorHandler = new FeaturedCacheErrorHandler(publicationsCache, 1);
                            ConsumerSingleObserver publicationsObserver = new ConsumerSingleObserver<>(publicationsConsumer, (Consumer) errorHandler);
                            mapped.subscribe(publicationsObserver);
                            // The observer is held by the cache's disposables, so reset, which
                            // clears them, cancels the request.
                            cacheDisposables.add(publicationsObserver);
                        }

                        // featured content is requested once, while still idle
                        FeaturedCache contentCache = featuredCache;
                        FeaturedContentCallback contentCallback = new FeaturedContentCallback(this);
                        if (contentCache.contentResource instanceof Resource.Idle) {
                            contentCache.contentResource = Resource.loading(contentCache.contentResource, null, false, 3, null);
                            CompositeDisposable cacheDisposables = contentCache.disposables;
                            Service cacheService = contentCache.getService();
                            Single contentSource;
                            // Without a cache service the content load fails at once with an
                            // IOException, which reaches the failure handler like any other error.
                            if (cacheService == null) {
                                IOException error = new IOException("Something went wrong");
                                contentSource = new SingleError<>(Functions.justCallable(error));
                            } else {
                                IssueFetcher issueFetcher = new IssueFetcher(contentCache, cacheService);
                                contentSource = new SingleFromCallable<>(issueFetcher);
                            }
                            // The fetch runs on the io scheduler, its result passes through
                            // ItemMapper and IssueMappers, and the handlers run on the main
                            // thread.
                            Single mapped = contentSource.subscribeOn(Schedulers.io()).map(new ItemMapper(contentCache))
                                    .map(IssueMappers.INSTANCE).observeOn(AndroidSchedulers.mainThread());
                            IssueResultHandler successHandler = new IssueResultHandler(contentCache, contentCallback, 0);
                            IssueResultHandler failureHandler = new IssueResultHandler(contentCache, contentCallback, 1);
                            ConsumerSingleObserver contentObserver = new ConsumerSingleObserver<>(successHandler, failureHandler);
                            mapped.subscribe(contentObserver);
                            cacheDisposables.add(contentObserver);
                        }

                        List hubItems = null;
                        // Content is read again after the loads above, so a resource just marked
                        // loading is seen as loading below; each entry becomes one FeaturedContent
                        // item, and no content yet gives an empty list.
                        Iterable<FeaturedContent> content = featuredCache.contentResource.getData();
                        if (content != null) {
                            ArrayList<HubItem.FeaturedContent> contentItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(content, 10));
                            for (FeaturedContent item : content) {
                                contentItems.add(new HubItem.FeaturedContent(item));
                            }
                            hubItems = contentItems;
                        }
                        if (hubItems == null) {
                            hubItems = CollectionsKt.emptyList();
                        }

                        // The header and row appear while content is loading or once it has items;
                        // a loaded but empty result shows nothing.
                        if (ViewStateUtils.isLoading(featuredCache.contentResource) || !hubItems.isEmpty()) {
                            HubItem.NewspaperFilter newspaperFilter = new HubItem.NewspaperFilter(hotspotFilter);
                            String firstItem = headerTitles.getFirst();
                            String secondItem = headerTitles.getSecond();
                            arrayList.add(new HubItemView.FeaturedPublicationsHeader(newspaperFilter, firstItem, secondItem, true));

                            HubItemView.FeaturedContentRow featuredContentRow;
                            // While loading, the row holds a single empty placeholder item instead
                            // of real content.
                            if (ViewStateUtils.isLoading(featuredCache.contentResource)) {
                                FeaturedContent.FeaturedContentEmpty contentEmpty = new FeaturedContent.FeaturedContentEmpty();
                                List fallbackItems = CollectionsKt.listOf(new HubItem.FeaturedContent(contentEmpty));
                                featuredContentRow = new HubItemView.FeaturedContentRow(fallbackItems, showCoverPreviews, hotspotFilter);
                            } else {
                                featuredContentRow = new HubItemView.FeaturedContentRow(hubItems, showCoverPreviews, hotspotFilter);
                            }
                            arrayList.add(featuredContentRow);
                        }
                    }
                    yield false;
                }
                case TopMagazines -> {
                    NewspaperFilter topMagFilter = ViewSource.topMagazines(
                            PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort()));
                    Service currentService = getCurrentService();
                    yield addSection(arrayList, topMagFilter, section, currentService);
                }
                case LinkedServices -> {
                    // Linked services are the subscribed services that are neither local nor
                    // document based; each gets an All-type list titled with the service name.
                    List<Service> services = AppServices.getInstance().getSubscriptionStore().getServices();
                    ArrayList<Service> linkedServices = new ArrayList<>();
                    for (Object serviceObj : services) {
                        Service service = (Service) serviceObj;
                        if (!service.isLocal && !service.usesDocuments) {
                            linkedServices.add(service);
                        }
                    }
                    boolean addedAny = false;
                    for (Service linkedService : linkedServices) {
                        NewspaperFilter.SortType sort = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                        NewspaperFilter filter = new NewspaperFilter(
                                NewspaperFilter.FilterType.All, linkedService.getName(), sort,
                                null, 0, null, null, null, null, null, null,
                                false, null, null, null, false, false, false,
                                0, 0, false, null, false, false,
                                null, null, null, null, null, null,
                                null, null, -8);
                        // The tag names the service by its id.
                        filter.setTag("linked_service." + linkedService.getId());
                        filter.cidFiltered = !(section.getCidFilter() instanceof CidFilter.All);
                        filter.cidOnly = !(section.getCidFilter() instanceof CidFilter.All);
                        // Each list is loaded under its own linked service, not the current one,
                        // and the loop stops at the first service still loading.
                        addedAny = addSection(arrayList, filter, section, linkedService);
                        if (addedAny) {
                            break;
                        }
                    }
                    yield addedAny;
                }
                case Books -> {
                    // The row is built only while hasMorePages is true; observeResult is asked for
                    // 20 items with a callback that reloads the hub.
                    if (booksRepository.hasMorePages()) {
                        NewspaperFilter booksFilter = ViewSource.booksFilter(null, null, 3);
                        booksRepository.observeResult(20, new ReloadAction(this));

                        List bookList = null;
                        // The cached page, if any, becomes one SingleBook item per book; no cached
                        // page gives an empty list and so no row.
                        BookPagedResult bookResult = (BookPagedResult) booksRepository.getCachedResult().getData();
                        if (bookResult != null) {
                            Iterable<Book> booksData = bookResult.getBooks();
                            ArrayList<HubItem.SingleBook> singleBooks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(booksData, 10));
                            for (Book book : booksData) {
                                singleBooks.add(new HubItem.SingleBook(book));
                            }
                            bookList = singleBooks;
                        }
                        if (bookList == null) {
                            bookList = CollectionsKt.emptyList();
                        }
                        // A full page of 20 books means more may follow: 20 books get a trailing
                        // loader item, making 21 entries, while 13 books get none.
                        boolean hasMorePages = bookList.size() == 20;
                        if (!bookList.isEmpty()) {
                            HubItem.NewspaperFilter newspaperFilter = new HubItem.NewspaperFilter(booksFilter);
                            String booksTitle = booksFilter.title;
                            boolean seeAll = section.getSeeAll();
                            arrayList.add(new HubItemView.PublicationsHeader(newspaperFilter, booksTitle, seeAll));
                            if (hasMorePages) {
                                List<HubItem> loaderItem = CollectionsKt.listOf(HubItem.Loader.INSTANCE);
                                bookList = CollectionsKt.plus(bookList, loaderItem);
                            }
                            BookPagedResult pagedResult = (BookPagedResult) booksRepository.getCachedResult().getData();
                            // The next cursor of the cached page, when there is one, goes with the
                            // row for fetching the following page.
                            arrayList.add(new HubItemView.Books(bookList, booksFilter,
                                    pagedResult == null ? null : pagedResult.nextCursor));
                        }
                    }
                    // Books never report loading, so they do not stop the build.
                    yield false;
                }
                case MyPublications -> {
                    NewspaperFilter.SortType sort = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                    NewspaperFilter myPublicationsFilter = new NewspaperFilter(
                            NewspaperFilter.FilterType.Favorites,
                            AppServices.getInstance().context.getString(R.string.my_publications),
                            sort, null, 0, null, null, null, null,
                            null, null, false, null, null, null,
                            false, false, false, 0, 0, false, null,
                            false, false, null, null, null,
                            null, null, null, null, null, -8);
                    yield addSection(arrayList, myPublicationsFilter, section, getCurrentService());
                }
                case MyDownloaded -> {
                    NewspaperFilter.SortType sort = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                    NewspaperFilter downloadedFilter = new NewspaperFilter(
                            NewspaperFilter.FilterType.Downloaded,
                            AppServices.getInstance().context.getString(R.string.downloaded),
                            sort, null, 0, null, null, null, null,
                            null, null, false, null, null, null,
                            false, false, false, 0, 0, false, null,
                            false, false, null, null, null,
                            null, null, null, null, null, -8);
                    yield addSection(arrayList, downloadedFilter, section, getCurrentService());
                }
                case LatestIssues -> {
                    // A missing cid filter means All.
                    CidFilter cidFilter = section.getCidFilter() == null
                            ? CidFilter.All.INSTANCE
                            : section.getCidFilter();
                    // A single configured cid adds that publication's latest issues directly.
                    if (cidFilter instanceof CidFilter.Cid) {
                        yield addCidSection(arrayList, ((CidFilter.Cid) cidFilter).getCid(),
                                section, getCurrentService());
                    } else if (cidFilter instanceof CidFilter.All || cidFilter instanceof CidFilter.Main) {
                        Service currentService = getCurrentService();
                        if (currentService == null) {
                            yield false;
                        }
                        // The issues listed for this section are cached per service and section
                        // pair.
                        Pair<Service, Section> sectionKey = new Pair<>(currentService, section);
                        Resource<List<CatalogItem>> resource = latestIssuesLoader.getSectionIssues(sectionKey,
                                new SectionIssuesCallback(this));
                        List<CatalogItem> data = resource == null ? null : resource.getData();
                        if (data == null) {
                            data = CollectionsKt.emptyList();
                        }
                        // Combined mode needs more than one listed issue; with a single issue the
                        // per-cid path below is used even in combined mode.
                        boolean shouldBreak = !data.isEmpty() && section.isCombined() && data.size() > 1;
                        if (shouldBreak) {
                            // combined sections load all listed cids in one request
                            String cidJoined = CollectionsKt.joinToString(data, ",", "", "", -1, "...", CidTransform.INSTANCE);
                            Pair<Service, String> latestIssues = new Pair<>(currentService, cidJoined);
                            Resource<List<CatalogItem>> latestResource = latestIssuesLoader.getIssues(latestIssues, new IssuesCallback(this));
                            List<CatalogItem> latestData = latestResource == null ? null : latestResource.getData();
                            if (latestData == null) {
                                latestData = CollectionsKt.emptyList();
                            }
                            // The combined row is added only once the combined issue list has
                            // items.
                            if (!latestData.isEmpty()) {
                                NewspaperFilter filter = ViewSource.newFilter();
                                // The see-all filter lists the cids of the section's listed
                                // issues, not those of the combined result.
                                List<String> cids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(data, 10));
                                for (CatalogItem item : data) {
                                    cids.add(item.cid);
                                }
                                filter.cids = cids;
                                // Without a section title the row is titled with the other-issues
                                // string.
                                String filterTitle = section.getTitle();
                                if (filterTitle == null) {
                                    filterTitle = resourcesManager.getStringResource(R.string.other_issues);
                                }
                                filter.setTitle(filterTitle);
                                if (section.getShow_title()) {
                                    HubItem.NewspaperFilter newspaperFilter = new HubItem.NewspaperFilter(filter);
                                    String title = filter.title;
                                    boolean flag = section.getSeeAll();
                                    arrayList.add(new HubItemView.PublicationsHeader(newspaperFilter, title, flag));
                                }
                                ArrayList<HubItem.Newspaper> issuesList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(latestData, 10));
                                // Tiles show their own title only when the row has no header, as
                                // in addCidSection.
                                for (Object obj : latestData) {
                                    issuesList.add(new HubItem.Newspaper((CatalogItem) obj, !section.getShow_title(), false, false, false, 28, null));
                                }
                                if (section.getMode() == Mode.Grid) {
                                    arrayList.add(new HubItemView.PublicationsGrid(issuesList, showCoverPreviews, filter));
                                } else {
                                    arrayList.add(new HubItemView.PublicationsSection(issuesList, showCoverPreviews, filter));
                                }
                            }
                            boolean latestLoading = ViewStateUtils.isLoading(latestResource);
                            // Loading if either the section's list or the combined issue list is
                            // still loading.
                            if (ViewStateUtils.isLoading(resource) || latestLoading) {
                                yield true;
                            }
                            yield false;
                        }

                        boolean anyResult = false;
                        // Every listed cid gets its own section, since the loop does not stop
                        // early; anyResult turns true once any cid section is loading and stays
                        // true.
                        for (CatalogItem issue : data) {
                            String cid = issue.cid;
                            boolean addedResult = addCidSection(arrayList, cid, section, currentService);
                            if (addedResult || anyResult) {
                                anyResult = true;
                            }
                        }
                        if (ViewStateUtils.isLoading(resource) || anyResult) {
                            yield true;
                        }
                        yield false;
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                // Section types not handled above throw NoWhenBranchMatchedException.
                default -> throw new NoWhenBranchMatchedException();
            };

            if (addSectionResult) {
                sectionLoading = true;
                break;
            }
        }

        Resource<List<HubItemView<?>>> result;
        // Once any row exists the result is Success even if a later section is still loading, so
        // the screen shows a partial hub that later rebuilds fill in.
        if (!arrayList.isEmpty()) {
            // The banner section is added only when the banners-on-home-screen preference is off
            // or unset.
            boolean showingBannersOnHome = AppServices.getInstance().getUserSettings().preferences
                    .getBoolean("is_showing_banners_on_homescreen", false);
            if (!showingBannersOnHome) {
                addBanners(arrayList, null, null);
            }

            AdManager adManager = AppServices.getInstance().adManager;
            AdPlacement explorePlacement = AdPlacement.EXPLORE;
            // The explore placement's top ad goes first and the inline ad at index 3, or at the
            // end of a shorter list; both are inserted after the banner section and shift it.
            // Example: five rows put the banner at index 4, a top ad moves it to 5, and the inline
            // ad then pushes it to 6.
            AdResult.Banner topBanner = (AdResult.Banner) adManager.getBanner(explorePlacement, AdSlot.TOP);
            if (topBanner != null) {
                arrayList.add(0, new HubItemView.AdBanner(topBanner));
            }
            AdResult.Banner inlineBanner = (AdResult.Banner) AppServices.getInstance().adManager.getBanner(explorePlacement, AdSlot.INLINE);
            if (inlineBanner != null) {
                arrayList.add(Math.min(3, arrayList.size()), new HubItemView.AdBanner(inlineBanner));
            }

            CompositeDisposable disposable = disposables;
            // A one-shot 200 ms timer runs DelayedRefresh after each non-empty build; it is held
            // in disposables so reset cancels it, and errors go to the global RxJava error
            // handler.
            Single<Boolean> delay = Single.just(Boolean.TRUE).delay(200L, TimeUnit.MILLISECONDS);
            DelayedRefresh delayedRefresh = new DelayedRefresh(this, 16);
            Consumer<Throwable> errorConsumer = Functions.ERROR_CONSUMER;
            ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver<>(delayedRefresh, errorConsumer);
            delay.subscribe(consumerObserver);
            disposable.add(consumerObserver);

            result = new Resource.Success<>(arrayList, false, 2);
        } else if (sectionLoading) {
            // Nothing built but a section loading: report Loading without data.
            result = new Resource.Loading<>(null, false, 3);
        } else {
            // Nothing built and nothing loading: report the server-contact error.
            result = new Resource.Error<>(resourcesManager.getStringResource(R.string.error_contacting_server), false, null, false, 12);
        }
        // postValue hands the result to the main thread, so observers receive it after this build
        // returns.
        hubItemsLiveData.postValue(result);
    }

    /**
     * Loads category, featured-category and filter-button data and publishes it through
     * uiStateLiveData, then starts the service-info loads and, while more pages exist, a books
     * refresh. The keys it stores in filters are what the CommonFilterButtons section of buildHub
     * shows. It uses setValue, so it must run on the main thread, and its repository and cache
     * reads run synchronously on that thread.
     */
    public final void loadCategories() {
        Logger.debug("BOOK", "loadCategories");
        Logger.debug("PublicationsHubVM", "loadCategories 1");

        NewspaperListLoader loader = categoriesState;
        if (loader.getService() != null) {
            // The loader's visited keys come from the store kept for its service and are read only
            // when the loader has a service.
            loader.visitedKeys = (String) ServiceStore.forService(loader.getService()).get();
        }

        AppConfig settings = AppServices.getInstance().getSettings();
        boolean isOem;
        // Only an OEM explorer app whose first explorer section uses the All cid filter loads
        // categories without cid filtering; every other app restricts them to filtered cids.
        if (settings.appMode.oemEnabled && settings.navigationOptions.explorerEnabled) {
            Section firstSection = CollectionsKt.firstOrNull(
                    PubHubConfiguration.Companion.getOem_explorer().getItems());
            isOem = (firstSection == null ? null : firstSection.getCidFilter()) instanceof CidFilter.All;
        } else {
            isOem = false;
        }

        NewspaperFilter cidFilter = ViewSource.newFilter();
        boolean cidFiltered = !isOem;
        cidFilter.cidFiltered = cidFiltered;
        cidFilter.cidOnly = cidFiltered;

        DataRepository dataRepo = AppServices.getInstance().getDataRepository();
        // Categories found in the local repository become the loader's Success state at once, so
        // buildHub can show them; an empty result leaves the state as it was.
        List<ArticleCategory> allCategories = dataRepo.getCategories(cidFilter, false, false);
        if (!allCategories.isEmpty()) {
            loader.state = new Resource.Success<>(allCategories, false, 2);
        }

        Logger.debug("PublicationsHubVM", "loadCategories 2");

        NewspaperFilter servicedFilter = ViewSource.newFilter();
        Service currentService = getCurrentService();
        // The featured and other categories and the filter columns are scoped to the current
        // service only when it uses documents; otherwise the filter carries no service.
        if (currentService != null && currentService.usesDocuments) {
            servicedFilter.setService(currentService);
        }

        Logger.debug("PublicationsHubVM", "loadCategories 3");
        featuredCategories.clear();
        // Both lists are refilled from the lazily created repository on every call.
        featuredCategories.addAll(((DataRepository) dataSourceLazy.getValue()).getFeaturedCategories(servicedFilter));
        otherCategories.clear();
        otherCategories.addAll(((DataRepository) dataSourceLazy.getValue()).getOtherCategories(servicedFilter));

        Logger.debug("PublicationsHubVM", "loadCategories 4");

        List<Service> linkedServices = AppServices.getInstance().getSubscriptionStore().getServices();
        // Each subscribed service with an auto-renewing user state, taken from the service or else
        // from ServiceUtils, marks new issues; each also gets a service-info load whose result
        // goes to SubscriptionMapperHolder on the main thread.
        for (Service service : linkedServices) {
            UserState userStateHelper = service.userState;
            if (userStateHelper == null) {
                userStateHelper = ServiceUtils.getUserState(service);
            }
            if (userStateHelper != null && userStateHelper.isAutoRenew) {
                hasNewIssues = true;
            }
            CompositeDisposable compositeDisposable = disposables;
            Single serviceInfoSource = ServiceUtils.loadServiceInfo(service)
                    .observeOn(AndroidSchedulers.mainThread());
            SubscriptionMapperHolder mapperHolder = new SubscriptionMapperHolder(service, this);
            Consumer<Throwable> errorConsumer = Functions.ERROR_CONSUMER;
            ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver<>(mapperHolder, errorConsumer);
            serviceInfoSource.subscribe(consumerObserver);
            compositeDisposable.add(consumerObserver);
        }

        Logger.debug("PublicationsHubVM", "loadCategories 5");
        if (hasDocuments()) {
            hasNewIssues = true;
        }

        Logger.debug("PublicationsHubVM", "loadCategories 6");
        CatalogCache catalogCache = CatalogCache.getInstance();
        // Read once here so the columns are created with the value reached after the service and
        // documents checks.
        boolean hasNew = hasNewIssues;

        ArrayList<CatalogKey> columnsArrayList;
        // The column cache is read and filled under its own lock, and a copy is taken inside it so
        // later changes to the cached list do not reach this one.
        synchronized (catalogCache.columnCache) {
            List<CatalogKey> cachedRoot = catalogCache.columnCache.get(servicedFilter);
            // A missing or empty entry is rebuilt with CatalogFactory; if storing it throws
            // IllegalStateException the entry is removed, but the list just built is still used.
            if (cachedRoot == null || cachedRoot.isEmpty()) {
                cachedRoot = CatalogFactory.createCategories(hasNew, servicedFilter,
                        catalogCache.prefs, catalogCache.booksRepository);
                try {
                    catalogCache.columnCache.put(servicedFilter, cachedRoot);
                } catch (IllegalStateException e) {
                    catalogCache.columnCache.remove(servicedFilter);
                }
            }
            columnsArrayList = new ArrayList<>(cachedRoot);
        }

        Logger.debug("PublicationsHubVM", "loadCategories 7");
        // filters keeps its earlier value when no columns are found.
        if (columnsArrayList.size() > 0) {
            filters = new Resource.Success<>(columnsArrayList, false, 2);
        }
        Logger.debug("PublicationsHubVM", "loadCategories 8");

        List<ArticleCategory> categories = (List<ArticleCategory>) categoriesState.state.getData();
        if (categories == null) {
            categories = CollectionsKt.emptyList();
        }
        // A loader with no data yet gives an empty category list rather than null.
        uiStateLiveData.setValue(new FilterDataSource.FilterData(categories,
                featuredCategories, otherCategories, null, columnsArrayList));
        Logger.debug("PublicationsHubVM", "loadCategories 9");

        if (booksRepository.hasMorePages()) {
            booksRepository.refresh();
        }

        Logger.debug("PublicationsHubVM", "loadCategories 10");
    }

    /**
     * Turns the cached list for this filter into newspaper items; the lookup needs the filter as
     * it was given to getOrCreate, service included. No entry or no data gives an empty list.
     */
    public final List<HubItem.Newspaper> getNewspapers(NewspaperFilter newspaperFilter) {
        List newspapers;
        Resource<List<CatalogItem>> resource = newspaperCache.entries.get(newspaperFilter);
        if (resource == null || (newspapers = resource.getData()) == null) {
            return CollectionsKt.emptyList();
        }
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(newspapers, 10));
        for (CatalogItem newspaper : (List<CatalogItem>) newspapers) {
            arrayList.add(new HubItem.Newspaper(newspaper, false, showCoverPreviews,
                    showCoverPreviews, false, 18, null));
        }
        return arrayList;
    }

    /**
     * May return null; the section builders then add nothing for service-bound rows.
     */
    public final Service getCurrentService() {
        return ServiceHolder.getCurrent();
    }

    /**
     * Documents count as available when the download manager is enabled and its permission state
     * is granted.
     */
    public final boolean hasDocuments() {
        LocationPermissionHelper locationPermissionHelper = AppServices.getInstance().getDownloadManager();
        return locationPermissionHelper.enabled && locationPermissionHelper.permissionState.isGranted();
    }

    /**
     * Posts a RefreshRunnable for this view model to the shared handler, so the work runs later on
     * the handler's thread rather than inside the caller.
     */
    public final void scheduleBuildHub() {
        Handler handler = ViewStateUtils.getHandler();
        handler.post(new RefreshRunnable(this));
    }

    /**
     * Starts one suggestions load at a time: while the fetching flag is true further calls return
     * at once. Each active service is mapped through ItemMapper on the io scheduler; only after
     * all complete does the ErrorSource action run, and onErrorComplete turns a failure into
     * completion, so SuggestionsCallback runs either way. The flag is set with setValue, so
     * callers must be on the main thread.
     */
    public final void loadSuggestions() {
        Object fetching = isFetchingBooksLiveData.getValue();
        Boolean fetchingValue = Boolean.TRUE;
        if (Objects.equals(fetching, fetchingValue)) {
            return;
        }
        isFetchingBooksLiveData.setValue(fetchingValue);

        CompositeDisposable compositeDisposable = disposables;

        List activeServices = AppServices.getInstance().getAppSession().getActiveServices();

        Observable flatMap = new ObservableFromIterable<>(activeServices).flatMap(new ItemMapper(this));
        CompletableFromObservable fromObservable = new CompletableFromObservable<>(flatMap);
        ErrorSource errorSource = ErrorSource.INSTANCE;
        CompletableSource[] sources = {fromObservable, new CompletableFromAction(errorSource)};

        compositeDisposable.add(new CompletableConcatArray(sources).subscribeOn(Schedulers.io())
                .onErrorComplete().subscribe(new SuggestionsCallback(this, 1)));
    }

    /**
     * Fetches document i from the catalog documents endpoint of the featured cache's service and
     * delivers the parsed Document on the main thread to a DocumentConsumer wrapping the listener.
     * Without a service, requireNonNull throws NullPointerException before any request. The
     * subscription sits in disposables, so reset cancels it.
     */
    public final void loadDocument(int i, DocumentListener documentListener) {
        Service service = featuredCache.getService();
        Objects.requireNonNull(service);
        // The number is appended to the path, so 42 gives catalog/v1/documents/42.
        ServiceRequest serviceRequest = new ServiceRequest(service, "catalog/v1/documents/" + i);
        JsonAdapter adapter = MoshiHolder.moshi.adapter(Document.class);
        Disposable subscribe = serviceRequest.execute().map(new ResponseMapper(adapter, 0))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DocumentConsumer(this, documentListener));
        disposables.add(subscribe);
    }
}
