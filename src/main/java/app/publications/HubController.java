/*
 * Builds a full-size frame holding a child container and a LoadingStatusView added after it, so
 * the status draws on top. The container gets a child router whose root is a PageFragment, set
 * only when the router has none yet. handleBack lets that router pop its own screens first, and
 * falls back to the default handling when one screen is left or the router doesn't take the back
 * press.
 */
package app.publications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

/**
 * The publications hub screen: a stack of child screens (the hub and the pages opened from it)
 * with the hub's loading status drawn over them. EventObserver pops the stack on navigation
 * outcomes and shows or hides the loading status.
 */
public class HubController extends Controller {
    /** Router of the child screens; set when the view is created. */
    public Router stackRouter;

    public HubController() {
        super();
    }

    public HubController(Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        FrameLayout root = new FrameLayout(container.getContext());
        FrameLayout stack = new FrameLayout(container.getContext());
        stack.setId(R.id.hub_stack);
        root.addView(stack, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LoadingStatusView status = new LoadingStatusView(container.getContext());
        status.setId(R.id.hub_loading_status_view);
        root.addView(status, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // For the same container Conductor hands back the router it already has, so after the view
        // is recreated the stack survives and the check below skips setRoot.
        stackRouter = getChildRouter(stack);
        if (!stackRouter.hasRootController()) {
            // the explore hub is the first page of the stack
            stackRouter.setRoot(RouterTransaction.with(new PageFragment()));
        }
        return root;
    }

    /** Back goes down the child stack first; the hub itself closes only with one screen left. */
    @Override
    public boolean handleBack() {
        // stackRouter is null until the first onCreateView, and until then back goes straight to
        // super.
        if (stackRouter != null && stackRouter.getBackstackSize() > 1 && stackRouter.handleBack()) {
            return true;
        }
        return super.handleBack();
    }
}
