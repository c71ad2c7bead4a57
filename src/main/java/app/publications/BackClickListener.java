package app.publications;

import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;

import autodownload.DownloadModel;

/**
 * A toolbar's back arrow: goes back in the screen's router, and closes the screen when there is
 * nothing to go back to.
 */
public final class BackClickListener implements View.OnClickListener {
    public final Controller controller;
    public final DownloadProgressView downloadView;

    public BackClickListener(Controller controller) {
        this.controller = controller;
        this.downloadView = null;
    }

    /**
     * The state icon of a download: pauses or resumes the download of the view's model.
     */
    public BackClickListener(DownloadProgressView downloadView) {
        this.controller = null;
        this.downloadView = downloadView;
    }

    @Override
    public void onClick(View view) {
        // The download mode wins: controller is null then, and the back logic below must not run.
        if (downloadView != null) {
            DownloadModel model = downloadView.getModel();
            if (model != null) {
                model.onStateClick();
            }
            return;
        }
        Router router = controller.getRouter();
        // A controller without a router ignores the click.
        if (router == null) {
            return;
        }
        // The order matters: the controller's own back handling first, then popping it from its
        // router. Only when neither took it does the activity go back.
        if (!controller.handleBack() && !router.popController(controller) && controller.getActivity() != null) {
            controller.getActivity().onBackPressed();
        }
    }
}
