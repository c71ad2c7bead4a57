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
import app.runtime.Checks;
import app.text.PaddingUtils;
import app.viewmodel.FeedViewModel;

/**
 * Shows one HomeFeedSection in a NativePelriDor in Category mode.
 */
public final class CategoryFragment extends BaseFragment2 {
    public final String categoryName;
    public final HomeFeedSection section;
    public androidx.lifecycle.a0_2 viewModelProvider;
    public FeedViewModel viewModel;

    public CategoryFragment(Bundle bundle) {
        super(bundle);
        // A null bundle leaves both section and categoryName null. Without a section, the layout
        // is returned with no flow set up.
        this.section = bundle == null ? null : (HomeFeedSection) bundle.getParcelable("section");
        this.categoryName = bundle != null ? bundle.getString("categoryName") : null;
    }

    @Override // com.bluelinelabs.conductor.Controller
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Checks.checkParameterNotNull(layoutInflater, "inflater");
        Checks.checkParameterNotNull(viewGroup, "container");
        ComponentGraph componentGraph = AppHolder.component;
        // Refreshed on each view creation. If the graph is null and this was never set,
        // throwUninitialized fails below.
        if (componentGraph != null) {
            this.viewModelProvider = ((AppComponent) componentGraph).viewModelFactoryProvider.get();
        }
        androidx.lifecycle.a0_2 factory = this.viewModelProvider;
        if (factory != null) {
            ViewModelStore viewModelStore = getViewModelStore();
            // Looks up the store entry under the default key prefix plus the canonical class name.
            // Because of this, later creations reuse the same FeedViewModel instead of building a
            // new one.
            String canonicalName = FeedViewModel.class.getCanonicalName();
            if (canonicalName != null) {
                Class<FeedViewModel> cls = FeedViewModel.class;
                String key = PaddingUtils.concat("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
                ViewModel storedViewModel = viewModelStore.a.get(key);
                // A stored value of the right type is reused. Otherwise the factory builds one and
                // stores it under key.
                if (cls.isInstance(storedViewModel)) {
                    if (factory instanceof androidx.lifecycle.d0_2) {
                        ((androidx.lifecycle.d0_2) factory).b(storedViewModel);
                    }
                } else {
                    if (factory instanceof androidx.lifecycle.b0_2) {
                        storedViewModel = ((androidx.lifecycle.b0_2) factory).c(key, cls);
                    } else {
                        storedViewModel = factory.a(cls);
                    }
                    ViewModel put = viewModelStore.a.put(key, storedViewModel);
                    if (put != null) {
                        put.d();
                    }
                }
                Checks.checkValueNotNull(storedViewModel, "provider.get(T::class.java)");
                this.viewModel = (FeedViewModel) storedViewModel;
            } else {
                // Classes with no canonical name cannot be keyed, so they are rejected.
                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
            }
        } else {
            Checks.throwUninitialized("viewModelProvider");
            throw null;
        }
        View inflate = layoutInflater.inflate(R.layout.newsfeed, viewGroup, false);
        NativePelriDor nativePelriDor = (NativePelriDor) inflate.findViewById(R.id.webview);
        nativePelriDor.setListener(new CategoryFlowCallbacks(inflate, nativePelriDor, this));
        HomeFeedSection homeFeedSection = this.section;
        if (homeFeedSection != null) {
            FlowMode flowMode = FlowMode.Category;
            ViewGroup group = (ViewGroup) inflate;
            FlowConfig flowConfig = new FlowConfig();
            ViewLifecycleOwner<BaseFragment2> viewLifecycleOwner = getViewLifecycleOwner();
            FeedViewModel feedViewModel = this.viewModel;
            if (feedViewModel != null) {
                nativePelriDor.setup(flowMode, group, flowConfig, viewLifecycleOwner, feedViewModel, getRouter());
                String str = this.categoryName;
                nativePelriDor.addView(new CategoryView(nativePelriDor, nativePelriDor.flowListener, nativePelriDor.pdfController, nativePelriDor.viewFactory, nativePelriDor.service, homeFeedSection, str));
                nativePelriDor.showFlow();
                TrackerDispatcher trackerDispatcher = AppServices.getInstance().appSession;
                // Builds the page path from the section id. For example, id "news" gives
                // "/category/news".
                String pageUrl = Checks.concat("/category/", homeFeedSection.id);
                Objects.requireNonNull(trackerDispatcher);
                Checks.checkParameterNotNull(pageUrl, "pageURL");
            } else {
                Checks.throwUninitialized("viewModel");
                throw null;
            }
        }
        return inflate;
    }
}
