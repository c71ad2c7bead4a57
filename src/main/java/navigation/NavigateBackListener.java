/*
 * Closes a screen on a back-arrow tap by popping its controller, and falls back to the activity's
 * back press when that pop returns false.
 */
package navigation;

import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;

/**
 * A toolbar's back arrow: closes the screen it belongs to.
 */
public final class NavigateBackListener implements View.OnClickListener {
    public final Controller controller;

    public NavigateBackListener(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        Router router = controller.getRouter();
        // Without a router nothing happens at all; without an activity the back press is skipped.
        if (router != null && !router.popController(controller) && controller.getActivity() != null) {
            controller.getActivity().onBackPressed();
        }
    }
}
