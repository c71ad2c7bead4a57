package app.navigation;

import android.view.View;

import com.bluelinelabs.conductor.Controller;

/**
 * The toolbar's back arrow: goes back as the back button would (the screen closes).
 */
public final class NavigateBackListener implements View.OnClickListener {
    public final Controller controller;

    public NavigateBackListener(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // When the router has nothing left to pop, the activity's back handling takes over. A
        // detached controller does nothing.
        if (controller.getRouter() != null && !controller.getRouter().handleBack() && controller.getActivity() != null) {
            controller.getActivity().onBackPressed();
        }
    }
}
