/*
 * Observes LiveData for the hub controller, and the constructor's kind chooses the handling. Kind
 * 0 takes Outcome values and pops the top controller of the hub's stack router when an Idle
 * outcome arrives. Every other kind takes Boolean loading flags and shows or hides the hub's
 * loading status view.
 */
package app.publications;

import android.view.View;

import androidx.lifecycle.Observer;

import app.search.Outcome;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import kotlin.jvm.internal.Intrinsics;

public final class EventObserver implements Observer {
    public final int kind;
    public final HubController controller;

    public EventObserver(HubController hubController, int i) {
        this.kind = i;
        this.controller = hubController;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        LoadingStatusView loadingStatusView = null;
        switch (i) {
            case 0:
                HubController hubController = this.controller;
                Outcome outcome = (Outcome) obj;
                Intrinsics.checkNotNullParameter(hubController, "this$0");
                // Null and non-Idle outcomes are ignored, so only Idle closes the current screen.
                if (outcome != null && (outcome instanceof Outcome.Idle)) {
                    Router stackRouter = hubController.stackRouter;
                    if (stackRouter != null) {
                        stackRouter.popCurrentController();
                        return;
                    } else {
                        // stackRouter is required here, so an Idle outcome that arrives before it
                        // is assigned throws instead of popping.
                        Intrinsics.throwUninitializedPropertyAccessException("stackRouter");
                        throw null;
                    }
                } else {
                    return;
                }
            default:
                Controller hubControllerView = this.controller;
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(hubControllerView, "this$0");
                View view = hubControllerView.getView();
                // If the view does not exist yet, or has no status view, the flag is dropped with
                // no effect.
                if (view != null) {
                    loadingStatusView = (LoadingStatusView) view.findViewById(R.id.hub_loading_status_view);
                }
                if (loadingStatusView != null) {
                    Intrinsics.checkNotNullExpressionValue(bool, "isLoading");
                    // 0 is View.VISIBLE and 8 is View.GONE, so true shows the status view and
                    // false removes it from the layout.
                    loadingStatusView.setVisibility(bool.booleanValue() ? 0 : 8);
                    return;
                }
                return;
        }
    }
}
