/*
 * Screen that lists collections for the user to pick one. onCreateView gets the view model through
 * the app component's factory and initialises it from the fragment arguments. It then observes the
 * model's two live data streams and wires the toolbar, the list and the retry button. The
 * observers deliver data through the view fields, which onDestroyView clears and the observers
 * check before each use.
 */
package app.collections;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.payment2.BaseFragment2;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.di.AppComponent;
import di.AppComponentImpl;
import app.di.ComponentHolder;

import mivolio.CatalogViewModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import app.di.AppServices;

public final class CollectionsFragment extends BaseFragment2 {
    /**
     * Filled from the app component in onCreateView. If no component is held it keeps its earlier
     * value, and onCreateView throws while it is still null.
     */
    public ViewModelProvider.Factory viewModelFactory;
    /**
     * Set in onCreateView. CollectionsClickHandler reads it when retrying.
     */
    public CatalogViewModel viewModel;
    /**
     * This view reference and the two below are held only from onCreateView until onDestroyView.
     */
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public LoadingStatusView loadingStatusView;

    public CollectionsFragment(Bundle args) {
        super(args);
    }

    @Override
    public void onAttach(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onAttach(view);
        Activity activity = this.getActivity();
        if (activity != null) {
            // Registers the host activity with the app session each time this fragment is
            // attached.
            AppServices.getInstance().appSession.attachActivity(activity);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        // Either the holder instance or its component may be null. In that case the factory is not
        // replaced.
        ComponentHolder holder = ComponentHolder.instance;
        AppComponent component;
        if (holder == null) {
            component = null;
        } else {
            component = holder.component;
        }
        if (component != null) {
            this.viewModelFactory = ((AppComponentImpl) component).viewModelFactoryProvider.get();
        }

        View view = inflater.inflate(R.layout.collections_popup, container, false);
        ViewModelProvider.Factory factory = this.viewModelFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
            throw null;
        }
        // Looks up or creates the view model in this fragment's store under the provider's default key
        ViewModelStore viewModelStore = this.getViewModelStore();
        String canonicalName = CatalogViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<CatalogViewModel> modelClass = CatalogViewModel.class;
        // This is the same key ViewModelProvider.get(Class) builds, so this lookup and a lookup by
        // class alone find the same instance in this store.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        ViewModel model = new ViewModelProvider(viewModelStore, factory).get(key, modelClass);
        Intrinsics.checkNotNullExpressionValue(model, "provider.get(T::class.java)");
        CatalogViewModel catalogViewModel = this.viewModel = (CatalogViewModel) model;
        String cid = this.getArgs().getString("COLLECTIONS_CID");
        // A missing cid becomes an empty string. The collections list and the profile id may stay
        // null.
        String collectionsCid = cid == null ? "" : cid;
        ArrayList parcelableCollections = this.getArgs().getParcelableArrayList("COLLECTIONS");
        // toList copies the parcelled list into a Kotlin List. A missing list passes null instead.
        catalogViewModel.init(collectionsCid, parcelableCollections == null ? null : CollectionsKt.toList(parcelableCollections),
                this.getArgs().getString("COLLECTIONS_PROFILE_ID"));
        CatalogViewModel currentViewModel = this.viewModel;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Both observers are bound to the view lifecycle owner. Kind 0 fills the list and the
        // loading status, and kind 1 sets the title from the catalog item.
        currentViewModel.dateInfoLiveData.observe(this.getViewLifecycleOwner(), new CollectionsObserver(this, 0));
        currentViewModel = this.viewModel;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        currentViewModel.issuesLiveData.observe(this.getViewLifecycleOwner(), new CollectionsObserver(this, 1));
        Intrinsics.checkNotNullExpressionValue(view, "view");
        this.toolbar = (Toolbar) view.findViewById(R.id.oem_collections_toolbar);
        this.loadingStatusView = (LoadingStatusView) view.findViewById(R.id.collections_loading_status_view);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.collections_list);
        this.recyclerView = list;
        // The list must exist in the layout, or checkNotNull throws here. The toolbar and status
        // view fields are treated as optional.
        Intrinsics.checkNotNull(list);
        // The same toolbar is looked up again and required non-null, because the scroll listener
        // needs it. The toolbar field is still checked for null below.
        View toolbarView = view.findViewById(R.id.oem_collections_toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbarView, "view.findViewById(R.id.oem_collections_toolbar)");
        Toolbar scrollToolbar = (Toolbar) toolbarView;
        list.getContext();
        // Orientation 1 is vertical, and the layout is not reversed.
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), 1, false));
        // The listener recolours the toolbar as rows scroll beneath it.
        list.addOnScrollListener(new ToolbarScrollListener(scrollToolbar));

        TextView title;
        if (this.toolbar == null) {
            title = null;
        } else {
            title = (TextView) this.toolbar.findViewById(R.id.oem_collections_title);
        }

        if (title != null) {
            CatalogViewModel titleViewModel = this.viewModel;
            if (titleViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // 0 and 8 are View.VISIBLE and View.GONE. The title shows only when authorisation is
            // not required, and the logo below shows in exactly the opposite case. When both views
            // exist, exactly one of them is visible.
            title.setVisibility(!titleViewModel.isAuthRequired() ? 0 : 8);
        }

        ImageView logo;
        if (this.toolbar == null) {
            logo = null;
        } else {
            logo = (ImageView) this.toolbar.findViewById(R.id.oem_collections_logo);
        }

        if (logo != null) {
            CatalogViewModel logoViewModel = this.viewModel;
            if (logoViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            logo.setVisibility(logoViewModel.isAuthRequired() ? 0 : 8);
        }

        if (this.toolbar != null) {
            ImageView close = (ImageView) this.toolbar.findViewById(R.id.oem_collections_close);
            if (close != null) {
                // Action 0 closes the screen.
                close.setOnClickListener(new CollectionsClickHandler(this, 0));
            }
        }

        LoadingStatusView statusView = this.loadingStatusView;
        if (statusView != null) {
            View button = statusView.getButton();
            if (button != null) {
                // Action 1 on the status view's button reloads the collections.
                button.setOnClickListener(new CollectionsClickHandler(this, 1));
            }
        }

        return view;
    }


    @Override
    public void onDestroyView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onDestroyView(view);
        // Dropping these references keeps the destroyed views from being held. Observers that fire
        // later find null fields and skip the view updates.
        this.toolbar = null;
        this.recyclerView = null;
        this.loadingStatusView = null;
    }
}
