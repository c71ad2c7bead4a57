/*
 * Drives a publication search screen: it inflates the layout, fetches or creates the search view
 * model, wires the search box to that model and renders results into the list and loading status
 * views. Query text flows from SearchQueryListener into the model's search source. Results come
 * back through LiveData, which is observed with an ObserverDispatcher and read by
 * refreshPublications. onCreateView sets viewModel, and the later methods throw if it is still
 * unset. View references are held only between onCreateView and onDestroyView, and the
 * dialog-router listener only between onAttach and onDetach.
 */
package app.publications;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.SearchAnalytics;
import bus.EventBus;
import app.core.Resource;
import app.core.ViewExtensionsKt;
import app.di.AppComponent2;
import app.di.AppServices;
import app.di.PublicationsComponent;
import app.events.PublicationsUpdatedEvent;
import app.library.view.CallbackDispatcher;
import app.observers.ObserverDispatcher;
import app.payment2.BaseFragment2;
import app.search.DeferredAction;
import app.search.PublicationsSearchResults;
import app.search.PublicationsSearchViewModel;
import app.search.SearchResultsMapper;
import app.util.LogFormatter;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.SearchView;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.completable.CompletableFromAction;

import java.util.List;

public final class PublicationsSearchController extends BaseFragment2 {
    /**
     * Factory taken from the publications component in onCreateView, used to build the view model
     * when the store has none.
     */
    public ViewModelProvider.Factory viewModelProvider;
    public PublicationsSearchViewModel viewModel;
    public PublicationsListView publicationsView;
    public SearchView searchView;
    /**
     * Created once in the constructor so that onAttach adds and onDetach removes the same
     * instance. It hides the keyboard whenever a dialog change starts.
     */
    public final ControllerChangeHandler.ControllerChangeListener dialogListener;

    public PublicationsSearchController(Bundle bundle) {
        super(bundle);
        Intrinsics.checkNotNullParameter(bundle, "arguments");
        Activity activity = getActivity();
        if (activity != null) {
            Resources resources = activity.getResources();
            if (resources != null) {
                resources.getBoolean(R.bool.publications_search_minimized_to_icon);
            }
        }
        this.dialogListener = new ControllerChangeHandler.ControllerChangeListener() {
            @Override
            public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup viewGroup, ControllerChangeHandler handler) {
                Intrinsics.checkNotNullParameter(viewGroup, "container");
                Intrinsics.checkNotNullParameter(handler, "handler");
                // searchView is null while no view exists, so the keyboard is hidden only while
                // the search screen is shown.
                SearchView searchView = PublicationsSearchController.this.searchView;
                if (searchView != null) {
                    searchView.hideKeyboard();
                }
            }

            @Override
            public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup viewGroup, ControllerChangeHandler handler) {
                Intrinsics.checkNotNullParameter(viewGroup, "container");
                Intrinsics.checkNotNullParameter(handler, "handler");
            }
        };
    }

    /**
     * Renders the current results value. It needs viewModel to be set, and does nothing until both
     * the view and a results value exist. A resource without data is shown as an empty list. Each
     * render also reports the search to analytics. An empty successful result replaces the status
     * with a no-results message built from the query. Any other resource gets the default loading
     * status handling.
     */
    public final void refreshPublications() {
        List list;
        View view = getView();
        PublicationsSearchViewModel publicationsSearchViewModel = this.viewModel;
        if (publicationsSearchViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Resource<PublicationsSearchResults> resource = (Resource) publicationsSearchViewModel.getResults().getValue();
        if (!(view == null || resource == null)) {
            PublicationsSearchResults results = resource.getData();
            if (results == null || (list = results.items) == null) {
                // EmptyList keeps setPublications from receiving null when the resource carries no
                // data.
                list = EmptyList.INSTANCE;
            }
            PublicationsListView publicationsListView = this.publicationsView;
            if (publicationsListView != null) {
                PublicationsSearchViewModel publicationsSearchViewModel2 = this.viewModel;
                if (publicationsSearchViewModel2 != null) {
                    String str = publicationsSearchViewModel2.lastQuery;
                    if (publicationsSearchViewModel2 != null) {
                        // The list gets the items together with the model's last query and the
                        // filter's type.
                        publicationsListView.setPublications(list, str, publicationsSearchViewModel2.getFilter().type);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            }
            SearchAnalytics.Companion analytics = SearchAnalytics.Companion;
            Activity activity = getActivity();
            // Throws if the controller has no activity at this point, so analytics is only tracked
            // with an activity present.
            Intrinsics.checkNotNull(activity);
            PublicationsSearchViewModel publicationsSearchViewModel3 = this.viewModel;
            if (publicationsSearchViewModel3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            NewspaperFilter filter = publicationsSearchViewModel3.getFilter();
            PublicationsSearchViewModel publicationsSearchViewModel4 = this.viewModel;
            if (publicationsSearchViewModel4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            String query = publicationsSearchViewModel4.getQuery();
            analytics.trackSearch(activity, filter, query);
            PublicationsSearchViewModel publicationsSearchViewModel5 = this.viewModel;
            if (publicationsSearchViewModel5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // The value is read again from the same results LiveData that was read at the top of
            // the method.
            Resource<PublicationsSearchResults> currentResource = (Resource) publicationsSearchViewModel5.getResults().getValue();
            // Only a Success whose item list is empty gets the no-results message. Every other
            // resource falls through to the default status below.
            if ((currentResource instanceof Resource.Success) && ((PublicationsSearchResults) ((Resource.Success) currentResource).data).items.isEmpty()) {
                String string = getString(R.string.onboarding_error_searching_publications);
                if (string == null) {
                    // With this fallback format, the message is built from the query alone.
                    string = "%s";
                }
                Object[] objArr = new Object[1];
                PublicationsSearchViewModel publicationsSearchViewModel6 = this.viewModel;
                if (publicationsSearchViewModel6 != null) {
                    objArr[0] = publicationsSearchViewModel6.getQuery();
                    String message = LogFormatter.formatAndLog(objArr, 1, string, "java.lang.String.format(format, *args)");
                    LoadingStatusView loadingStatusView = (LoadingStatusView) view.findViewById(R.id.search_loading_status_view);
                    if (loadingStatusView != null) {
                        LoadingStatusView.showMessage(loadingStatusView, message, false, 2, null);
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            ViewExtensionsKt.showDefaultLoadingStatus(resource, (LoadingStatusView) view.findViewById(R.id.search_loading_status_view), null, 2);
        }
    }

    @Override
    public void onAttach(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The listener is added after the base attach. onDetach removes the same instance, so
        // registrations do not accumulate across attach cycles.
        super.onAttach(view);
        Router dialogRouter = getDialogRouter();
        if (dialogRouter != null) {
            dialogRouter.addChangeListener(this.dialogListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        // The publications component must already exist, or building the view throws here.
        PublicationsComponent component = PublicationsComponent.Companion.instance;
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        this.viewModelProvider = ((AppComponent2) component).factoryProvider.get();
        View inflate = layoutInflater.inflate(R.layout.viewcontroller_publications_search, viewGroup, false);
        ViewModelProvider.Factory factory = this.viewModelProvider;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
            throw null;
        }
        // Look up the view model in the store under its default key, creating it when absent
        ViewModelStore viewModelStore = getViewModelStore();
        String canonicalName = PublicationsSearchViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<PublicationsSearchViewModel> modelClass = PublicationsSearchViewModel.class;
        // This key is the one ViewModelProvider.get(Class) uses, so a plain lookup by class finds
        // the same instance. Later view creations get the stored model back.
        String key = Intrinsics.stringPlus("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
        ViewModel storedModel = new ViewModelProvider(viewModelStore, factory).get(key, modelClass);
        Intrinsics.checkNotNullExpressionValue(storedModel, "provider.get(T::class.java)");
        PublicationsSearchViewModel publicationsSearchViewModel = (PublicationsSearchViewModel) storedModel;
        this.viewModel = publicationsSearchViewModel;
        Parcelable parcelable = getArgs().getParcelable("filter");
        // The "filter" argument is required, and building the screen without it throws.
        Intrinsics.checkNotNull(parcelable);
        NewspaperFilter filter = (NewspaperFilter) parcelable;
        // onlyTitles is false when the argument is absent.
        boolean onlyTitles = getArgs().getBoolean("onlyTitles", false);
        Intrinsics.checkNotNullParameter(filter, "passedFilter");
        // Initialize the view model only on its first use
        if (publicationsSearchViewModel.filter == null) {
            publicationsSearchViewModel.filter = filter;
            // Title-only search is honoured only when the catalog config does not hide title
            // search.
            publicationsSearchViewModel.onlyTitles = onlyTitles && !publicationsSearchViewModel.config.catalog.hideTitleSearch;
            publicationsSearchViewModel.searchSource.setFilter(publicationsSearchViewModel.getFilter());
            if (AppServices.getInstance().getFeatures().isRegionFilterEnabled()) {
                // When the region filter feature is on, the filter takes a list of the regions
                // from the region settings.
                publicationsSearchViewModel.getFilter().setRegions(CollectionsKt.toList(AppServices.getInstance().getRegionSettings().getRegions()));
            }
            // Publication update events are delivered on the main thread to a CallbackDispatcher.
            // The subscription is kept in the model's disposables.
            publicationsSearchViewModel.disposables.add(EventBus.DEFAULT.listen(PublicationsUpdatedEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackDispatcher(publicationsSearchViewModel)));
            // results follows whichever LiveData the mapper returns for each new searchResults
            // value, so getResults() is only usable after this assignment.
            LiveData data = Transformations.switchMap(publicationsSearchViewModel.searchSource.searchResults,
                    new SearchResultsMapper<>(publicationsSearchViewModel));
            Intrinsics.checkNotNullParameter(data, "<set-?>");
            publicationsSearchViewModel.results = data;
            CompositeDisposable disposables = publicationsSearchViewModel.disposables;
            // The action built with 1 runs on an I/O thread, and the one built with 0 is called on
            // the main thread when it completes.
            DeferredAction loadAction = new DeferredAction(publicationsSearchViewModel, 1);
            disposables.add(new CompletableFromAction(loadAction)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DeferredAction(publicationsSearchViewModel, 0)));
        }
        // refreshPublications and the observer below rely on viewModel and results being set
        // above, so they must stay after the initialization block.
        refreshPublications();
        PublicationsSearchViewModel publicationsSearchViewModel2 = this.viewModel;
        if (publicationsSearchViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Observing with the view lifecycle owner stops delivery when this view is destroyed, so
        // each new view registers its own observer.
        publicationsSearchViewModel2.getResults().observe(getViewLifecycleOwner(), new ObserverDispatcher(this));
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        this.publicationsView = (PublicationsListView) inflate.findViewById(R.id.search_publications_view);
        SearchView searchView = (SearchView) inflate.findViewById(R.id.search_search);
        if (searchView != null) {
            PublicationsSearchViewModel publicationsSearchViewModel3 = this.viewModel;
            if (publicationsSearchViewModel3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // The box is refilled from the model's query, so a recreated view shows the previous
            // search text.
            searchView.setText(publicationsSearchViewModel3.getQuery());
            searchView.showExpanded();
            searchView.setListener(new SearchQueryListener(this));
            searchView.setShowBackIcon(true);
            // Back clicks and close clicks both go to the activity's back handling.
            searchView.setOnBackClick(new BackPressAction(this));
            searchView.setOnCloseClick(new BackPressFallbackAction(this));
        }
        this.searchView = searchView;
        // The list's top offset is the start-section spacing dimension, in pixels.
        int dimensionPixelOffset = inflate.getResources().getDimensionPixelOffset(R.dimen.publications_start_section_spacing);
        PublicationsListView publicationsListView = this.publicationsView;
        if (publicationsListView != null) {
            publicationsListView.setTopOffset(dimensionPixelOffset);
        }
        // The scroll listener is added only when both the list view and its recycler exist.
        SearchScrollListener scrollListener = new SearchScrollListener(this);
        PublicationsListView publicationsListView2 = this.publicationsView;
        if (publicationsListView2 != null) {
            RecyclerView itemsRecycler = publicationsListView2.getItemsRecycler();
            if (itemsRecycler != null) {
                itemsRecycler.addOnScrollListener(scrollListener);
            }
        }
        return inflate;
    }

    @Override
    public void onDestroyView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onDestroyView(view);
        // Clearing the view references lets the destroyed views be released. Null checks elsewhere
        // then skip view work until the next onCreateView.
        this.publicationsView = null;
        this.searchView = null;
    }

    @Override
    public void onDetach(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onDetach(view);
        // Removes the listener added in onAttach.
        Router dialogRouter = getDialogRouter();
        if (dialogRouter != null) {
            ControllerChangeHandler.ControllerChangeListener listener = this.dialogListener;
            dialogRouter.removeChangeListener(listener);
        }
    }
}
