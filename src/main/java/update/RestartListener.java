package update;

import android.view.View;

import app.core.InAppUpdateManager;

/**
 * The "restart" action of the snackbar that tells an app update has downloaded: it asks Play's
 * update manager to install the update, which restarts the app.
 */
public final class RestartListener implements View.OnClickListener {
    public final InAppUpdateManager manager;

    public RestartListener(InAppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        // The returned task is not observed; the install is left to Play's update manager.
        manager.appUpdateManager.completeUpdate();
    }
}
