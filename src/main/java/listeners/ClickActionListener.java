/*
 * Handles taps on the More screen in one of two modes, set by the constructor used. With a menu
 * entry, the tap opens that entry through the screen's child router. Otherwise it runs a
 * ServiceLoader job for the current service on a background thread and shows progress on the
 * button meanwhile. The job's subscription joins the controller's disposables.
 */
package listeners;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration;

import java.util.concurrent.Callable;

import account.ServiceLoader;
import app.home.ButtonStateConsumer;
import app.home.MoreController;
import app.navigation.NavigationItem;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Taps on the More screen: the sign-out button (its progress shows while the account is signed
 * out), or an entry of a configured menu, which opens its destination in the screen's detail pane.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final MoreController controller;
    public final TextView button;
    public final ProgressBar progress;
    public final NavigationItem item;
    public final NavBarConfiguration.Item configured;

    public ClickActionListener(MoreController controller, TextView button, ProgressBar progress) {
        this.controller = controller;
        this.button = button;
        this.progress = progress;
        this.item = null;
        this.configured = null;
    }

    public ClickActionListener(NavigationItem item, MoreController controller, NavBarConfiguration.Item configured) {
        this.controller = controller;
        this.button = null;
        this.progress = null;
        this.item = item;
        this.configured = configured;
    }

    @Override
    public void onClick(View view) {
        if (item != null) {
            Router router = controller.childRouter;
            // With no child router there is nowhere to show the destination, so the tap does
            // nothing.
            if (router != null) {
                item.invoke(router, controller.getService(), controller.masterDetail, null);
            }
            return;
        }
        final Service service = controller.getService();
        // Without a current service there is nothing to run, and the button keeps its state.
        if (service == null) {
            return;
        }
        // Progress shows before the job starts. The first consumer handles success and the second
        // handles the error.
        controller.toggleViews(button, progress, true);
        controller.disposables.add(Single.fromCallable(new Callable<Service>() {
                    @Override
                    public Service call() throws Exception {
                        // The call blocks, so it runs on the io scheduler, and its results return
                        // on the main thread for the views.
                        new ServiceLoader(service, 3).call();
                        return service;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ButtonStateConsumer(controller, button, progress, 0),
                        new ButtonStateConsumer(controller, button, progress, 1)));
    }
}
