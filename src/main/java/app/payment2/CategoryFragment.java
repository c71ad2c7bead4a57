/*
 * Shows one feed section as a Conductor controller, taking the section and category name from its
 * argument bundle. onCreateView gets a view-model factory from the DI graph and obtains a
 * FeedViewModel from the controller's ViewModelStore. It then inflates the newsfeed layout and
 * attaches CategoryFlowCallbacks to the NativePelriDor. When a section is present, it sets the
 * flow up in Category mode, adds a CategoryView for that section and shows it.
 */
package app.payment2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.reading.nativeflow.NativePelriDor;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.pelridor.state.FlowMode;

import java.util.Objects;

import app.analytics.TrackerDispatcher;
import app.di.AppComponent;
import app.di.AppHolder;
import app.di.AppServices;
import app.di.ComponentGraph;
import app.flow.FlowConfig;
import kotlin.jvm.internal.Intrinsics;
import app.viewmodel.FeedViewModel;

/**
 * Shows one HomeFeedSection in a NativePelriDor in Category mode.
 */
public final class CategoryFragment extends BaseFragment2 {
    /**
     * Null when the bundle is null or has no "categoryName" key.
     */
    public final String categoryName;
    /**
     * Null when the bundle is null or has no "section" parcelable. In that case onCreateView
     * returns the inflated layout without setting up the flow.
     */
    public final HomeFeedSection section;
    /**
     * Refreshed from the component graph on each onCreateView. If the graph is null, it keeps any
     * earlier value, and if it is still null the method throws.
     */
    public androidx.lifecycle.ViewModelProvider.Factory viewModelProvider;
    public FeedViewModel viewModel;

    public CategoryFragment(Bundle bundle) {
        super(bundle);
        this.section = bundle == null ? null : (HomeFeedSection) bundle.getParcelable("section");
        this.categoryName = bundle != null ? bundle.getString("categoryName") : null;
    }

    @Override // com.bluelinelabs.conductor.Controller
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        ComponentGraph componentGraph = AppHolder.component;
        if (componentGraph != null) {
            this.viewModelProvider = ((AppComponent) componentGraph).viewModelFactoryProvider.get();
        }
        androidx.lifecycle.ViewModelProvider.Factory factory = this.viewModelProvider;
        if (factory != null) {
            ViewModelStore viewModelStore = getViewModelStore();
            // The provider returns the FeedViewModel already held in this controller's store when
            // one exists, so a re-created view reuses it.
            ViewModel storedViewModel = new androidx.lifecycle.ViewModelProvider(viewModelStore, factory).get(FeedViewModel.class);
            Intrinsics.checkNotNullExpressionValue(storedViewModel, "provider.get(T::class.java)");
            this.viewModel = (FeedViewModel) storedViewModel;
        } else {
            // This call throws UninitializedPropertyAccessException, so the following throw is
            // never reached.
            Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
            throw null;
        }
        View inflate = layoutInflater.inflate(R.layout.newsfeed, viewGroup, false);
        NativePelriDor nativePelriDor = (NativePelriDor) inflate.findViewById(R.id.webview);
        // The listener is attached even when there is no section to show.
        nativePelriDor.setListener(new CategoryFlowCallbacks(inflate, nativePelriDor, this));
        HomeFeedSection homeFeedSection = this.section;
        if (homeFeedSection != null) {
            FlowMode flowMode = FlowMode.Category;
            ViewGroup group = (ViewGroup) inflate;
            FlowConfig flowConfig = new FlowConfig();
            ViewLifecycleOwner<BaseFragment2> viewLifecycleOwner = getViewLifecycleOwner();
            FeedViewModel feedViewModel = this.viewModel;
            if (feedViewModel != null) {
                // Setup needs the view lifecycle owner, the view model and the router. It runs
                // before the CategoryView is added and before showFlow.
                nativePelriDor.setup(flowMode, group, flowConfig, viewLifecycleOwner, feedViewModel, getRouter());
                String str = this.categoryName;
                // The CategoryView is built from the flow's own listener, pdf controller, view
                // factory and service, plus this section and name.
                nativePelriDor.addView(new CategoryView(nativePelriDor, nativePelriDor.flowListener, nativePelriDor.pdfController, nativePelriDor.viewFactory, nativePelriDor.service, homeFeedSection, str));
                nativePelriDor.showFlow();
                TrackerDispatcher trackerDispatcher = AppServices.getInstance().appSession;
                // Built as "/category/" plus the section id; for an id of "sports" the result is
                // "/category/sports".
                String pageUrl = Intrinsics.stringPlus("/category/", homeFeedSection.id);
                Objects.requireNonNull(trackerDispatcher);
                Intrinsics.checkNotNullParameter(pageUrl, "pageURL");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
        return inflate;
    }
}
