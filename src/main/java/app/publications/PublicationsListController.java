/*
 * Shows a list of titles for one filter, built in code as a toolbar with a back arrow above a list
 * and a loading status view. The SearchViewModel is scoped to this controller and is set up with
 * the filter only on the first view. Titles then come from the latest-issues repository when the
 * filter names titles by cid, and otherwise from the search store's result live data. Both paths
 * end in show, which turns the resource into one cell per title plus a status message.
 */
package app.publications;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.ArrayList;
import java.util.List;

import app.adapters.PublicationsSectionsAdapter;
import app.core.Resource;
import app.core.ViewExtensionsKt;
import app.di.AppComponent2;
import app.di.ComponentHolder;
import app.payment2.BaseFragment2;
import app.search.SearchViewModel;
import kotlin.Pair;

/**
 * The filtered list that "see all" and the hub's buttons open: the titles of a category, a
 * country or a set of titles (their latest issues), loaded by SearchViewModel. A title opens its
 * details.
 */
public class PublicationsListController extends BaseFragment2 {
    /**
     * Set only by the filter constructor; with the other constructors it stays null, so getTitle
     * gives null and the view model is not set up here.
     */
    private NewspaperFilter filter;
    public SearchViewModel viewModel;
    private RecyclerView list;
    private LoadingStatusView status;

    public PublicationsListController() {
        super();
    }

    public PublicationsListController(Bundle args) {
        super(args);
    }

    public PublicationsListController(NewspaperFilter filter) {
        super();
        this.filter = filter;
    }

    @Override
    public String getTitle() {
        return filter != null ? filter.title : null;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        Context context = container.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.color.viewcontroller_bg);
        Toolbar toolbar = new Toolbar(context);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(v -> getRouter().popController(this));
        root.addView(toolbar);
        FrameLayout content = new FrameLayout(context);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        content.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        status = new LoadingStatusView(context);
        content.addView(status, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        ViewModelProvider.Factory factory = ((AppComponent2) ComponentHolder.instance.component).factoryProvider.get();
        viewModel = new ViewModelProvider(this, factory).get(SearchViewModel.class);
        // viewModel.filter is null only for a view model not yet set up, so setting the filter,
        // setting the store's filter and running the first search (with empty text) happen once; a
        // view created again keeps the loaded results.
        if (viewModel.filter == null && filter != null) {
            viewModel.filter = filter;
            viewModel.hideActions = Boolean.FALSE;
            viewModel.searchStore.setFilter(filter);
            viewModel.loadMore("");
        }
        // When the filter names titles by cid, their latest issues are fetched from the repository
        // instead of observing the search results.
        if (viewModel.filter != null && viewModel.hasCids()) {
            Pair<Service, String> key = viewModel.serviceWithCids();
            if (key != null) {
                // The subscription is held by the view model, not the view, so it may deliver
                // after onDestroyView; show then returns early because list is null.
                viewModel.disposables.add(viewModel.latestIssuesRepository.issuesFor(key)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::show));
            }
        } else {
            viewModel.searchStore.resultLiveData.observe(getViewLifecycleOwner(), new Observer<Resource<PublicationsSearchResult>>() {
                @Override
                public void onChanged(Resource<PublicationsSearchResult> resource) {
                    // A null resource, or one without a result, becomes Loading unless it is an
                    // Error, whose message is carried over; a result with newspapers passes their
                    // resource through as it stands.
                    PublicationsSearchResult result = resource == null ? null : resource.getData();
                    show(result != null && result.getNewspapers() != null ? result.getNewspapers()
                            : resource instanceof Resource.Error ? new Resource.Error<List<CatalogItem>>(((Resource.Error<?>) resource).message)
                            : new Resource.Loading<List<CatalogItem>>());
                }
            });
        }
        return root;
    }

    /** Shows the titles of the resource, or its loading or error state. */
    void show(Resource<List<CatalogItem>> titles) {
        if (list == null || viewModel == null) {
            return;
        }
        final List<CatalogItem> items = new ArrayList<>();
        // Each hub item is taken as a Publication and gives the newspaper of its first item, so
        // items holds one title per hub item.
        for (HubItemView<?> item : viewModel.toHubItems(titles)) {
            items.add(((HubItemView.Publication) item).firstItem().getNewspaper());
        }
        // An empty Success shows the nothing-found message; any other state, such as Loading or
        // Error, goes to showLoadingStatus with the network error text.
        if (titles instanceof Resource.Success && items.isEmpty()) {
            status.showMessage(getString(R.string.local_store_nothing_found));
        } else {
            ViewExtensionsKt.showLoadingStatus(titles, status, getString(R.string.error_network_error));
        }
        // The router is looked up when a cell asks for it, not when the list is built.
        final PublicationsSectionsAdapter.RouterSource router = new PublicationsSectionsAdapter.RouterSource() {
            @Override
            public Router getRouter() {
                return PublicationsListController.this.getRouter();
            }
        };
        // A new adapter is set on each call and keeps this call's items, so later results replace
        // the list rather than changing it.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                FrameLayout frame = (FrameLayout) holder.itemView;
                // Views left in a recycled frame are removed first so a frame holds only the
                // current title's cell.
                frame.removeAllViews();
                frame.addView(PublicationsSectionsAdapter.titleCell(frame.getContext(), items.get(position), router));
            }
        });
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);
        // Cleared so that later calls of show, such as from the view model's subscription, do
        // nothing for the destroyed view.
        list = null;
        status = null;
    }
}
