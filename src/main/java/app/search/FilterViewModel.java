/*
 * Backs a filtered publication list in one of two modes. With an empty cids list, refreshIssues
 * runs a text search through NewspaperSearchViewModel; otherwise it loads or refreshes the latest
 * issues for each cid in LatestIssuesRepository, keyed by service and cid. cids, searchResult and
 * latestIssuesLiveDataList have throwing getters, so they must be assigned before use. onCleared
 * disposes the subscriptions, cancels the searches and clears the issue cache.
 */
package app.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.LazyKt;
import app.core.Resource;
import app.core.ResourceReader;
import app.issuesearch.LatestIssuesRepository;
import app.issuesearch.NewspaperSearchViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import io.reactivex.disposables.CompositeDisposable;
import app.util.ServiceAccess;
import app.status.StatusInfo;
import app.theme.ViewStateUtils;
import kotlin.Pair;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class FilterViewModel extends ViewModel implements FilterDataSource {
    /**
     * An empty list selects text-search mode in refreshIssues.
     */
    public List<String> cids;
    public NewspaperFilter filter;
    public final ResourceReader resourcesManager;
    public LiveData<Resource<PublicationsSearchResults>> searchResult;
    public final NewspaperSearchViewModel model;
    public final androidx.lifecycle.MutableLiveData<StatusInfo> favoriteStatus;
    public final androidx.lifecycle.MutableLiveData<FilterData> filterData;
    public final boolean isEnabled;
    public List<String> pendingCids;
    /**
     * Yields the search state's filter, read from model on first access and then kept.
     */
    public final Lazy lazyService$delegate;
    public List<? extends androidx.lifecycle.MutableLiveData<Resource<PublicationsSearchResults>>> latestIssuesLiveDataList;
    public String logoUrl;
    public final LatestIssuesRepository issueCache;
    public CompositeDisposable subscription;
    public String thumbnailUrl;

    /** The titles of the lists shown, one per latest-issues list, in the order of those lists. */
    public List<String> titles;

    public FilterViewModel(final ResourceReader resourcesManager) {
        Intrinsics.checkNotNullParameter(resourcesManager, "resourcesManager");
        this.resourcesManager = resourcesManager;
        this.subscription = new CompositeDisposable();
        boolean enabled = true;
        this.isEnabled = true;
        final class FilterProvider extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                // Runs only on first access to the lazy value, after the constructor has assigned
                // model, even though the lazy value is created before that assignment.
                return FilterViewModel.this.model.searchState.filter;
            }

            FilterProvider() {
                super(0);
            }
        }
        this.lazyService$delegate = LazyKt.lazy(new FilterProvider());
        this.thumbnailUrl = "";
        this.issueCache = new LatestIssuesRepository(8, 0, 2);
        this.model = new NewspaperSearchViewModel(enabled, false, false, false, enabled, 14);
        this.favoriteStatus = new androidx.lifecycle.MutableLiveData<>();
        this.filterData = new androidx.lifecycle.MutableLiveData<>();
    }

    /**
     * Throws if cids has not been assigned. In cid mode the query is ignored, and nothing happens
     * when there is no current service.
     */
    public final void refreshIssues(String str) {
        if (hasNoCids()) {
            this.model.search(str);
            return;
        }
        Service service = ServiceAccess.getService();
        if (service != null) {
            Iterator<String> it = getCids().iterator();
            while (it.hasNext()) {
                LatestIssuesRepository latestIssuesRepository = this.issueCache;
                Pair bundleParam = new Pair<>(service, it.next());
                Objects.requireNonNull(latestIssuesRepository);
                Intrinsics.checkNotNullParameter(bundleParam, "key");
                Resource<List<CatalogItem>> currentIssues = latestIssuesRepository.getCurrentIssues(bundleParam);
                // Entries in a failed state are left as they are and are not retried here.
                if (!ViewStateUtils.isFailure(currentIssues)) {
                    // An Idle entry has never been loaded, so it gets a first-page load with no
                    // callback; any other non-failed entry only gets refreshIfNeeded.
                    if (currentIssues instanceof Resource.Idle) {
                        latestIssuesRepository.loadFirstPage(bundleParam, null);
                    } else {
                        latestIssuesRepository.refreshIfNeeded(bundleParam);
                    }
                }
            }
        }
    }

    @Override
    public LiveData<FilterData> getFilterData() {
        return this.filterData;
    }

    @Override
    public void onCleared() {
        // Disposes the Rx subscriptions first, then stops the search and drops the cached issues,
        // so nothing left running writes into a cleared model.
        this.subscription.dispose();
        NewspaperSearchViewModel newspaperSearchViewModel = this.model;
        newspaperSearchViewModel.cancelAll();
        this.issueCache.clear();
    }

    @Override
    public androidx.lifecycle.MutableLiveData<StatusInfo> getStatus() {
        return this.favoriteStatus;
    }

    /**
     * Wraps each catalog item as a selectable Newspaper hub item. A resource with no data gives an
     * empty list rather than null.
     */
    public final List<HubItemView<?>> toHubItems(Resource<List<CatalogItem>> resource, boolean selectable) {
        ArrayList arrayList;
        List<CatalogItem> data = resource.getData();
        if (data == null) {
            arrayList = null;
        } else {
            // Sizes the list to the source collection, or to 10 when the source is not a
            // Collection.
            arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(data, 10));
            for (CatalogItem catalogItem : data) {
                arrayList.add(new HubItemView.Publication(new HubItem.Newspaper(catalogItem, selectable, true, true, false, 16, null)));
            }
        }
        if (arrayList == null) {
            return EmptyList.INSTANCE;
        }
        return arrayList;
    }

    public final List<String> getCids() {
        List<String> list = this.cids;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cids");
        throw null;
    }

    public final List<androidx.lifecycle.MutableLiveData<Resource<PublicationsSearchResults>>> getLatestIssuesLiveDataList() {
        List<? extends androidx.lifecycle.MutableLiveData<Resource<PublicationsSearchResults>>> list = this.latestIssuesLiveDataList;
        if (list != null) {
            // Unchecked cast from the wildcard list to the concrete element type; it returns the
            // same list object.
            return (List<androidx.lifecycle.MutableLiveData<Resource<PublicationsSearchResults>>>) (List) list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("latestIssuesLiveDataList");
        throw null;
    }

    public final boolean hasNoCids() {
        return getCids().isEmpty();
    }

    public final LiveData<Resource<PublicationsSearchResults>> getSearchResult() {
        LiveData<Resource<PublicationsSearchResults>> liveData = this.searchResult;
        if (liveData != null) {
            return liveData;
        }
        Intrinsics.throwUninitializedPropertyAccessException("searchResult");
        throw null;
    }
}
