/*
 * Builds the publication picker's list and tracks which titles are selected. loadSections reads
 * the current state of several loaders, each given a callback that rebuilds the list once its data
 * arrives, and publishes the result to resultState as Success, Loading or Error. A seen set shared
 * within one build keeps each title to its first place in the list. toggleSelection flips a title
 * in selectedPublications and saves it, updateScreenMode derives the screen mode from the
 * destination, the loaded list and that set, and navigation leaves through one-shot events.
 */
package app.publications.picker;

import app.publications.FavoritesRepository;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.PubHubConfigurationKt;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.Sort;
import com.evsanor.pressreader.android.publications.model.Type;

import account.SelectionSavedConsumer;

import issuesearch.CatalogRepository;
import app.issuesearch.NewspaperSearchViewModel;
import issuesearch.SplashHost;

import app.di.AppServices;

import app.core.ErrorEvent;
import app.core.Resource;
import app.core.ResourceReader;

import app.theme.ViewStateUtils;

import app.util.ServiceAccess;

import catalog.browse.NewspaperListLoader;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.ArticleCategory;
import filters.ViewSource;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import model.Destination;
import model.NavigationEvent;
import model.PublicationListItem;
import model.ScreenMode;

public final class PublicationsViewModel extends ViewModel {
    public final ResourceReader resources;
    /**
     * The picker list as built by loadSections; updateScreenMode treats the screen as having data
     * only when this holds a loaded value.
     */
    public final MutableLiveData<Resource<List<PublicationListItem<?>>>> resultState;
    /**
     * Search results, mapped from the search state through ResultsMapper; kept apart from
     * resultState so a search leaves the picker list as it is.
     */
    public final LiveData<Resource<List<PublicationListItem<?>>>> results;
    public final SplashHost subscriptionsRepository;
    public final CatalogRepository catalogRepository;
    public final NewspaperSearchViewModel filterState;

    public final NewspaperListLoader categoriesLoader;
    public final io.reactivex.disposables.CompositeDisposable disposables;

    public final MutableLiveData<CatalogItem> publicationsState;
    public final MutableLiveData<ErrorEvent> filterStates;
    public final MutableLiveData<Destination> destination;
    /**
     * Titles shown as selected: replaced by the synced list in SubscriptionsSyncHandler and
     * flipped one at a time by toggleSelection; a non-empty set gives ScreenMode.WithSelection.
     */
    public final HashSet<CatalogItem> selectedPublications;
    public final MutableLiveData<ScreenMode> screenMode;
    public final MutableLiveData<NavigationEvent> searchEvents;
    public boolean cleared;
    /**
     * Copied from mode in loadData; either of the two edit keys checked in updateScreenMode turns
     * the screen mode's edit flag on.
     */
    public String editMode;
    public String searchQuery;

    public PublicationsViewModel(ResourceReader resourcesManager) {
        resources = resourcesManager;
        disposables = new io.reactivex.disposables.CompositeDisposable();
        subscriptionsRepository = new SplashHost();
        catalogRepository = new CatalogRepository();
        filterState = new NewspaperSearchViewModel(false, false, false, false, false, 17);
        categoriesLoader = new NewspaperListLoader(1);
        resultState = new MutableLiveData<>();
        results = Transformations.map(filterState.resultLiveData, ResultsMapper.INSTANCE);

        publicationsState = new MutableLiveData<>();
        filterStates = new MutableLiveData<>();
        destination = new MutableLiveData<>();
        screenMode = new MutableLiveData<>();
        searchEvents = new MutableLiveData<>();
        selectedPublications = new HashSet<>();
    }

    @Override
    public void onCleared() {
        // Drops the subscriptions, the search and the loader state held for this view model before
        // it is discarded.
        cleared = true;
        disposables.clear();
        filterState.dispose();
        resetState();
    }

    /**
     * Puts the catalog repository, the categories loader and the subscriptions repository back to
     * Idle and not loading, and cancels any running search, so the next loadSections finds them
     * idle.
     */
    public final void resetState() {
        catalogRepository.reset();
        ((io.reactivex.disposables.CompositeDisposable) categoriesLoader.disposables).clear();
        categoriesLoader.state = new Resource.Idle<>();
        categoriesLoader.loading = false;
        subscriptionsRepository.disposables.clear();
        subscriptionsRepository.state = new Resource.Idle<>();
        subscriptionsRepository.loading = false;
        filterState.cancelSearchJob();
    }

    public final void sendNavigationEvent(String direction) {
        // Navigate's second argument is true only when the current mode is WithoutSelection;
        // Hidden, WithSelection or no mode yet give false.
        final boolean goingFoward = screenMode.getValue() instanceof ScreenMode.WithoutSelection;
        searchEvents.setValue(new NavigationEvent.Navigate(direction, goingFoward));
        // Resetting to null right after delivery makes the event one-shot: an observer attached
        // later sees null instead of the last navigation again.
        searchEvents.setValue(null);
    }

    public final void loadSections() {
        // Shared by every section of this build, so a title listed under subscriptions or an
        // earlier group is not repeated later.
        final Set<CatalogItem> seenItems = new HashSet<>();
        final List<PublicationListItem<?>> sections = new ArrayList<>();

        Resource<List<CatalogItem>> subScript = null;
        // Asks for the service's own titles; its callback copies them into selectedPublications,
        // and while this request is still Loading the final state is held back from Success.
        final Service subAccess = ServiceAccess.getService();
        if (subAccess != null) {
            final NewspaperFilter subFilter = ViewSource.forServices(CollectionsKt.mutableListOf(new Service[]{subAccess}));
            subScript = catalogRepository.getNewspapers(subFilter, new SubscriptionsSyncHandler(this));
        }
        final boolean syncing = subScript instanceof Resource.Loading;

        // The subscriptions group comes first under a Big header and is added only when the list
        // has at least one title.
        Resource<List<CatalogItem>> result = null;
        if (ServiceAccess.getService() != null) {
            result = subscriptionsRepository.getSubscriptions(new ReloadOnSubscriptionsLoaded(this));
            List<CatalogItem> newspapers = result.getData();
            if (newspapers == null) {
                newspapers = EmptyList.INSTANCE;
            }
            if (!newspapers.isEmpty()) {
                seenItems.addAll(newspapers);
                final String stringResource = resources.getStringResource(R.string.oem_subscribed_newspapers_header);
                sections.add(new PublicationListItem.Header(stringResource, "", PublicationListItem.HeaderSize.Big));
                for (CatalogItem catalogItem : newspapers) {
                    sections.add(new PublicationListItem.Publication(catalogItem));
                }
            }
        }
        // When subscriptions failed, the configured sections are skipped and only the fallback
        // section is tried, and the final state can then never be Error.
        final boolean subscriptionsError = ViewStateUtils.isFailure(result);
        final List<Section> appSections;
        if (subscriptionsError) {
            appSections = EmptyList.INSTANCE;
        } else {
            // only the section types the onboarding list can show
            appSections = new ArrayList<>();
            for (Section section : PubHubConfiguration.Companion.getPubHubConfiguration().getItems()) {
                if (CollectionsKt.listOf(new Type[]{Type.Categories, Type.TopMagazines, Type.TopNewspapers})
                        .contains(section.getType())) {
                    appSections.add(section);
                }
            }
        }
        // An empty list, from a failure or from a configuration with none of the three types,
        // falls back to one default Section sorted by Order.
        final List<Section> sectionList = appSections.isEmpty()
                ? CollectionsKt.listOf(new Section(null, null, Sort.Order, false, null, null, false, null, false, null, 1019, null))
                : appSections;
        final List<PublicationListItem<?>> appSorted = new ArrayList<>();
        // appFetchMore is overwritten by each section, so it reflects only the section just
        // handled; it ends the loop at the first section whose categories are still loading or
        // whose fetch failed.
        boolean appFetchMore = false;
        boolean sectionsIncomplete = subscriptionsError;
        for (Section section : sectionList) {
            final NewspaperFilter.SortType sort = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
            switch (section.getType()) {
                case Categories:
                    categoriesLoader.loadIfNeeded(new ReloadOnCategoriesLoaded(this));
                    final Resource<List<ArticleCategory>> categoriesResult = (Resource) categoriesLoader.state;
                    final List<ArticleCategory> categories = categoriesResult.getData();
                    // Categories still in flight end the whole build after this switch and mark it
                    // incomplete, even when no category data is there yet.
                    appFetchMore = categoriesResult instanceof Resource.Loading;
                    if (categories == null || categories.isEmpty()) break;
                    final NewspaperFilter.SortType catsSort = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                    NewspaperFilter.SortType subCategorySort;
                    // The sub-category sort falls back to the section's own sort whenever the
                    // sub-config, its sort or the converted value is null.
                    if (section.getSubConfig() == null
                            || section.getSubConfig().getSort() == null
                            || (subCategorySort = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSubConfig().getSort())) == null
                    ) {
                        subCategorySort = catsSort;
                    }
                    // Each category becomes its own group; a failed fetch stops the remaining
                    // categories and, after the switch, the remaining sections.
                    for (ArticleCategory category : ViewSource.sortCategories(categories, catsSort)) {
                        final NewspaperFilter newspapersFilter = ViewSource.forCategory(category, subCategorySort);
                        newspapersFilter.onboarding = true;
                        newspapersFilter.onboardingLayout = true;
                        // Every call passes 8, so the static helper always supplies the current
                        // ServiceAccess service.
                        appFetchMore = appendNewspapers(this, appSorted, seenItems, newspapersFilter, null, 8);
                        if (appFetchMore) {
                            break;
                        }
                    }
                    break;
                case TopMagazines:
                    final NewspaperFilter magazineFilter = ViewSource.topMagazines(sort);
                    magazineFilter.onboarding = true;
                    magazineFilter.onboardingLayout = true;
                    appFetchMore = appendNewspapers(this, appSorted, seenItems, magazineFilter, null, 8);
                    break;
                case TopNewspapers:
                    final NewspaperFilter newsFilter = ViewSource.topNewspapers(sort);
                    newsFilter.onboarding = true;
                    newsFilter.onboardingLayout = true;
                    appFetchMore = appendNewspapers(this, appSorted, seenItems, newsFilter, null, 8);
                    break;
                case All:
                    final NewspaperFilter filter = ViewSource.all();
                    filter.setSort(sort);
                    final String title = section.getTitle();
                    filter.setTitle(title != null ? title : "");
                    filter.onboarding = true;
                    filter.onboardingLayout = true;
                    appFetchMore = appendNewspapers(this, appSorted, seenItems, filter, null, 8);
                    break;
            }
            // Stopping here keeps later sections out until this one is done; the partial list is
            // still shown as Success if it holds any items and no sync is running.
            if (appFetchMore) {
                sectionsIncomplete = true;
                break;
            }
        }

        // Subscribed titles stay ahead of the catalog groups.
        sections.addAll(appSorted);

        Resource<List<PublicationListItem<?>>> updatedState;

        // Trace: no sync running and one subscribed title gives Top header, Big header, the title
        // and any groups, as Success; with nothing collected, a running sync, a subscriptions
        // failure or an interrupted section gives Loading, and otherwise Error.
        if (!syncing && sections.size() > 0 ) {
            final String header = resources.getStringResource(R.string.oem_onboarding_header);
            sections.add(0, new PublicationListItem.Header(header, "", PublicationListItem.HeaderSize.Top));
            updatedState = new Resource.Success<>(sections, false, 2);
        } else if (syncing || subscriptionsError || sectionsIncomplete) {
            updatedState = new Resource.Loading<>(null, false, 3);
        } else {
            updatedState = new Resource.Error<>(
                    resources.getStringResource(R.string.error_contacting_server),
                    true,
                    null, false,
                    12
            );
        }
        // updateScreenMode runs after the new value is set because it reads resultState.
        resultState.setValue(updatedState);
        updateScreenMode();
    }

    /**
     * Fetches one filter's titles for the given service, appends those not yet seen under one
     * header, and reports isFailure of the fetch result; with no service nothing is fetched or
     * appended. The header is Big only when the given list is still empty, and loadSections passes
     * its catalog list, which starts empty, so the first catalog group is Big even below the
     * subscriptions. Example: 5 titles with 2 already seen append a header and 3 items; the next
     * group gets a Normal header.
     */
    private final boolean appendNewspapers(
        List<PublicationListItem<?>> sections,
        Set<CatalogItem> seenItems,
        NewspaperFilter appRequest,
        Service activeService
    ) {
        Resource<List<CatalogItem>> result = null;
        if (activeService != null) {
            // The service is set on the request before fetching; the callback rebuilds the whole
            // list when this fetch reports.
            appRequest.setService(activeService);
            result = catalogRepository.getNewspapers(
                    appRequest,
                    new ReloadOnCategoriesUpdated(this)
            );
            final List<CatalogItem> allApps = result != null ? result.getData() : null;
            final List<CatalogItem> filteredApps = allApps == null ? EmptyList.INSTANCE : allApps;
            final List<CatalogItem> uniqueApps = new ArrayList<>();
            for (CatalogItem catalogItem : filteredApps) {
                if (!seenItems.contains(catalogItem)) {
                    uniqueApps.add(catalogItem);
                }
            }
            if (!uniqueApps.isEmpty()) {
                seenItems.addAll(uniqueApps);
                String header;
                // Only Featured requests get the recommended subtitle; every other mode leaves it
                // empty.
                switch (appRequest.mode) {
                    default:
                        header = "";
                        break;
                    case Featured:
                        header = resources.getStringResource(R.string.oem_recommended_newspaper_header);
                        break;
                }
                final PublicationListItem.HeaderSize headerSize = sections.isEmpty()
                        ? PublicationListItem.HeaderSize.Big
                        : PublicationListItem.HeaderSize.Normal;
                sections.add(new PublicationListItem.Header(appRequest.title, header, headerSize));
                for (CatalogItem catalogItem : uniqueApps) {
                    sections.add(new PublicationListItem.Publication(catalogItem));
                }
            }
        }
        return ViewStateUtils.isFailure(result);
    }

    /**
     * Supplies the current ServiceAccess service when bit 8 of i is set, otherwise none, in which
     * case nothing is fetched.
     */
    public static boolean appendNewspapers(
            PublicationsViewModel publicationsViewModel,
            List list,
            Set set,
            NewspaperFilter appRequest,
            Service service,
            int i
    ) {
        Service activeService;
        if ((i & 8) != 0) {
            activeService = ServiceAccess.getService();
        } else {
            activeService = null;
        }
        return publicationsViewModel.appendNewspapers(list, set, appRequest, activeService);
    }

    /**
     * Flips one title's selection and the screen mode at once, then saves it as a favorite for the
     * active service in the background; with no active service nothing changes. The save runs on
     * the io scheduler with results on the main thread and is retried up to three times on error;
     * the failure consumer receives the earlier selection state and the onboarding flag.
     */
    public final void toggleSelection(boolean isOnboarding, CatalogItem catalogItem) {
        final Service session = AppServices.getInstance().getSubscriptionStore().getActiveService();
        if (session == null) {
            return;
        }
        final boolean wasSelected = selectedPublications.contains(catalogItem);
        final boolean doSelect = !wasSelected;
        if (doSelect) {
            selectedPublications.add(catalogItem);
        } else {
            selectedPublications.remove(catalogItem);
        }
        updateScreenMode();
        new FavoritesRepository()
                .setFavorite(session, catalogItem, doSelect)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(3L)
                .subscribe(
                        new SelectionSavedConsumer(this, catalogItem),
                        new SelectionFailedConsumer(this, catalogItem, wasSelected, isOnboarding)
                );
    }

    /**
     * Inside search, back resets the search and returns to the publications list without leaving
     * the picker; elsewhere it sends a back navigation event. The press is always reported as
     * handled.
     */
    public final boolean onBackPressed() {
        if (destination.getValue() == Destination.PublicationsSearch) {
            filterState.CrashlyticsController2();
            filterState.resetFilter();
            destination.setValue(Destination.Publications);
            updateScreenMode();
        } else {
            sendNavigationEvent("DESTINATION_SCREEN_BACK");
        }
        return true;
    }

    /**
     * The mode is Hidden unless the destination is Publications and the list is loaded; then it is
     * WithSelection or WithoutSelection, with the edit flag set for the two edit modes. Example:
     * Publications, loaded, two titles selected and editMode MODE_EDIT_INTERESTS give
     * WithSelection(true). The value is set only when it differs, so an equal mode is not posted
     * again.
     */
    public final void updateScreenMode() {
        final Destination currentDestination = destination.getValue();
        final boolean hasData = ViewStateUtils.isLoaded(resultState.getValue());
        final boolean isEditMode = Intrinsics.areEqual(editMode, "MODE_EDIT_PUBLICATIONS")
                || Intrinsics.areEqual(editMode, "MODE_EDIT_INTERESTS");
        final boolean hasSelection;
        final ScreenMode newMode;
        if (currentDestination == Destination.Publications && hasData) {
            // The guard above admits only Publications, so only that case runs here.
            switch (currentDestination) {
                default:
                    hasSelection = false;
                    break;
                case Publications:
                    hasSelection = !selectedPublications.isEmpty();
                    break;
            }
            newMode = hasSelection
                    ? new ScreenMode.WithSelection(isEditMode)
                    : new ScreenMode.WithoutSelection(isEditMode);
        } else {
            newMode = new ScreenMode.Hidden();
        }
        if (!Intrinsics.areEqual(newMode, screenMode.getValue())) {
            screenMode.setValue(newMode);
        }
    }

    // ---- the onboarding screen's side of the picker ----

    /** The screen the picker hands over to when it is left (a destination key); null until set up. */
    public String destinationKey;
    /** The mode the picker was opened in (MODE_EDIT_PUBLICATIONS... or empty for the first run). */
    public String mode;
    /** The search as the screen reads it: filterState is the filter of the last search. */
    public final SearchController searchController = new SearchController();

    /** The search the screen shows its query of. */
    public static final class SearchController {
        public com.evsanor.pressreader.android.core.catalog.NewspaperFilter filterState = filters.ViewSource.getDefaultFilter();
    }

    /** Starts the picker in its mode: the lists load and the selection starts from the followed titles. */
    public final void loadData() {
        // Set before loading because loadSections ends in updateScreenMode, which reads editMode.
        editMode = mode;
        loadSections();
    }

    /** Loads every list again, as after a failed load. */
    public final void reload() {
        // Clearing first puts every loader back to Idle before the lists are built again.
        resetState();
        loadSections();
    }

    /** Shows the search over the titles. */
    public final void openSearch() {
        destination.setValue(Destination.PublicationsSearch);
        updateScreenMode();
    }

    /** Searches the titles for the query; an empty query clears the results. */
    public final void search(String query) {
        searchQuery = query;
        // Example: "  sun " searches for "sun", while null or "   " cancels the running search and
        // resets the filter.
        if (query == null || query.trim().isEmpty()) {
            filterState.cancelSearchJob();
            filterState.resetFilter();
        } else {
            // listOfNotNull gives an empty service list when no service is active.
            com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter = filters.ViewSource.forServices(CollectionsKt.listOfNotNull(ServiceAccess.getService()));
            filter.onboarding = true;
            filterState.setFilter(filter);
            filterState.search(query.trim());
        }
        // Mirrored on both paths, so the screen reads the filter of the latest search or of the
        // reset.
        searchController.filterState = filterState.filter;
    }

    /** Leaves the picker for its destination: Continue, Skip and Done all end it here. */
    public final void onContinue() {
        // Falls back to the home destination key when none was set.
        sendNavigationEvent(destinationKey == null ? "DESTINATION_SCREEN_HOME" : destinationKey);
    }
}
