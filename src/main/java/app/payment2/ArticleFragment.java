package app.payment2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.NativePelriDor;
import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.pelridor.PelriDorController;
import com.evsanor.pressreader.android.reading.pelridor.state.FlowMode;

import app.di.AppServices;
import app.flow.FlowConfig;
import app.flow.FlowView;
import app.util.ServiceAccess;

/**
 * The web reader's screen: the text view of an issue (argument ARG_NEWSPAPER) in the page of a
 * PelriDorController, inside the flow view that shows an article or its comments over it. The
 * page's events come through ArticleHtmlCallbacks; an overlay covers the page while it loads.
 */
public class ArticleFragment extends BaseFragment2 {
    public static final String ARG_NEWSPAPER = "newspaper";

    public FlowView flowView;
    public View overlayView;
    public PelriDorController pelriDor;
    private FlowMode currentMode = FlowMode.Default;
    private String editMode;

    public ArticleFragment(Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        View view = inflater.inflate(R.layout.article_web, container, false);
        ArticleHtmlCallbacks callbacks = new ArticleHtmlCallbacks(this, view);
        // The flow starts in currentMode, so a view rebuilt after applyMode opens in the last mode
        // the page or flow reported.
        NativePelriDor flow = (NativePelriDor) view.findViewById(R.id.flow_view);
        flow.setListener(callbacks);
        flow.setup(currentMode, (ViewGroup) view, new FlowConfig(), getViewLifecycleOwner(), null, getRouter());
        flowView = flow;
        ArticleHtmlWebViewRoot root = (ArticleHtmlWebViewRoot) view.findViewById(R.id.web_root);
        root.listener = callbacks;
        // The issue is read again on each view creation and opened in a new controller; its
        // serviceName picks the service.
        NewspaperInfo newspaper = getArgs().getParcelable(ARG_NEWSPAPER);
        pelriDor = new PelriDorController(getActivityAsBase(), root, service(newspaper.serviceName), getRouter());
        pelriDor.open(newspaper);
        return view;
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        // The controller lives only as long as the view and is made anew in onCreateView; the
        // views are dropped so none is held while the screen has no view.
        pelriDor.destroy();
        flowView = null;
        overlayView = null;
        super.onDestroyView(view);
    }

    /** The service of that name, else the one in use. */
    private static Service service(String name) {
        // A null name never matches, since a service's name is compared with equals; the service
        // in use is returned then.
        for (Service service : AppServices.getInstance().getSubscriptionStore().getServices()) {
            if (service.getName() != null && service.getName().equals(name)) {
                return service;
            }
        }
        return ServiceAccess.getService();
    }

    public FlowMode getCurrentMode() {
        return currentMode;
    }

    /** The screen follows the mode that its page or flow is in. */
    public void applyMode(FlowMode mode) {
        currentMode = mode;
    }

    /** The editing that the page asks for (MODE_EDIT_INTERESTS...); null ends it. */
    public void setEditMode(String mode) {
        editMode = mode;
    }
}
