/*
 * Builds the hub page's view in code: a toolbar with a search item sits above a frame that stacks
 * a pull-to-refresh list and a loading status view. On each view creation the page gets or creates
 * the hub view model and attaches observers of its live data to the view's lifecycle. It starts
 * the one-time load of categories only for a view model that is not loaded yet. The view fields
 * are set in onCreateView and cleared in onDestroyView, so code reached from observers, posted
 * work and refresh callbacks must expect them to be null.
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
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.google.android.material.appbar.AppBarLayout;

import app.adapters.PublicationsSectionsAdapter;
import app.di.AppComponent2;
import app.di.ComponentHolder;
import app.di.AppServices;
import app.library.view.CallbackDispatcher;
import app.payment2.BaseFragment2;
import app.search.PublicationsHubViewModel;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A page of the publications hub: its rows in a list that pulls to refresh, under a toolbar with
 * the search. Pulling asks the hub's view model for its suggestions again. The rows come from the
 * hub's view model through PublicationsHubObserver.
 */
public class PageFragment extends BaseFragment2 {
    public PublicationsHubViewModel publicationsViewModel;
    public PublicationsHubViewModel m;
    public RecyclerView recyclerView;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public PublicationsSectionsAdapter sectionsAdapter;
    public boolean bannerShown;

    public PageFragment() {
        super();
    }

    public PageFragment(Bundle args) {
        super(args);
    }

    /**
     * Keeps both view model fields pointing at the same object; set the view model through here so
     * the two never differ.
     */
    public void setViewModel(PublicationsHubViewModel viewModel) {
        this.publicationsViewModel = viewModel;
        this.m = viewModel;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        Context context = container.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        PublicationsToolbar bar = new PublicationsToolbar(context);
        bar.setTitle(context.getString(R.string.catalog_title));
        appBarLayout = bar;
        toolbar = bar.getToolbar();
        // SHOW_AS_ACTION_ALWAYS keeps the search icon in the bar rather than in the overflow menu.
        toolbar.getMenu().add(0, R.id.search, 0, R.string.search).setIcon(R.drawable.ic_search)
                .setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
        // the search item opens the search screen over the hub
        toolbar.setOnMenuItemClickListener(item -> {
            // Returning false leaves any other menu item to the toolbar's default handling.
            if (item.getItemId() != R.id.search) {
                return false;
            }
            AppServices.getInstance().pageController.openContentSearch(getRouter());
            return true;
        });
        root.addView(appBarLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(context);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new CallbackDispatcher(this));
        content.addView(swipeRefreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LoadingStatusView status = new LoadingStatusView(context);
        // No field keeps the status view, so its id is the way to look it up in the view tree.
        status.setId(R.id.publications_loading_status_view);
        content.addView(status, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 makes the content fill all the height the toolbar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // A view model set from outside through setViewModel is kept. Otherwise one is taken from
        // the provider scoped to this page, so a view created again reuses the same view model
        // while the page's store keeps it.
        if (publicationsViewModel == null) {
            ViewModelProvider.Factory factory = ((AppComponent2) ComponentHolder.instance.component).factoryProvider.get();
            setViewModel(new ViewModelProvider(this, factory).get(PublicationsHubViewModel.class));
        }
        PublicationsHubViewModel viewModel = publicationsViewModel;
        viewModel.hubItemsLiveData.observe(getViewLifecycleOwner(), new PublicationsHubObserver(this, 0));
        // the observer sets the rows up at the list's next drawing, which a list without an adapter
        // may never get: the rows are then set up on the list's next turn of the main thread
        viewModel.hubItemsLiveData.observe(getViewLifecycleOwner(), items -> {
            if (recyclerView != null && sectionsAdapter == null) {
                // The list is captured so the posted work can tell whether the view was rebuilt
                // before it ran.
                final RecyclerView list = recyclerView;
                list.post(() -> {
                    // The value is read again when the posted work runs, so the rows use the
                    // latest items, not the ones that triggered the post.
                    app.core.Resource<java.util.List<com.evsanor.pressreader.android.publications.model.HubItemView<?>>> latest = viewModel.hubItemsLiveData.getValue();
                    // Skipped if the view was destroyed or recreated in the meantime (recyclerView
                    // is no longer the captured list), if an adapter is already set up, or if
                    // there are no items yet; for example, a Loading resource without data does
                    // nothing.
                    if (recyclerView == list && sectionsAdapter == null && latest != null && latest.getData() != null && !latest.getData().isEmpty()) {
                        new SetupSectionsRunnable(list, this, list, latest.getData()).run();
                    }
                });
            }
        });
        viewModel.uiStateLiveData.observe(getViewLifecycleOwner(), new PublicationsHubObserver(this, 1));
        viewModel.loadingLiveData.observe(getViewLifecycleOwner(), new PublicationsHubObserver(this, 2));
        viewModel.isFetchingBooksLiveData.observe(getViewLifecycleOwner(), new PublicationsHubObserver(this, 3));
        viewModel.bannerShownLiveData.observe(getViewLifecycleOwner(), new PublicationsHubObserver(this, 5));
        viewModel.serviceLiveData.observe(getViewLifecycleOwner(), new PublicationsHubObserver(this, 6));
        // isLoaded lives on the view model, so the load starts once per view model; recreating the
        // view after onDestroyView does not start it again.
        if (!viewModel.isLoaded) {
            viewModel.isLoaded = true;
            load(viewModel);
        }
        return root;
    }

    /**
     * The categories and countries are read from the service off the main thread; the hub then
     * takes them and builds its rows.
     */
    private void load(final PublicationsHubViewModel viewModel) {
        // The disposable is held by the view model's disposables, so the work is tied to the view
        // model rather than to this view.
        viewModel.disposables.add(Completable.fromAction(() -> {
                    com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter = filters.ViewSource.newFilter();
                    AppServices.getInstance().getDataRepository().getCategories(filter, false, false);
                    AppServices.getInstance().getDataRepository().getFeaturedCategories(filter);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete()
                .subscribe(() -> {
                    // onErrorComplete turns a failed read into completion, so the categories and
                    // the hub are still built on the main thread from whatever the repository
                    // holds.
                    viewModel.loadCategories();
                    viewModel.buildHub();
                }));
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        // Clearing the view references lets the destroyed view tree go, and the null checks in
        // posted work and onRefreshFinished then skip it; clearing sectionsAdapter makes the next
        // view set its rows up anew.
        super.onDestroyView(view);
        recyclerView = null;
        swipeRefreshLayout = null;
        appBarLayout = null;
        toolbar = null;
        sectionsAdapter = null;
    }

    public void onRefreshFinished() {
        // Does nothing once the view is gone.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public boolean isBannerShown() {
        return bannerShown;
    }
}
