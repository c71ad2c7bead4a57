/*
 * Starts a free trial from a click: the click first checks for a signed-in service, then disables
 * the button and shows a progress dialog. A Single sends the start-trial request on the io
 * scheduler and delivers the outcome on the main thread. On success the dialog closes, a
 * TrialEvent for that service is posted and the fragment finishes. On failure the dialog closes,
 * the button is enabled again and an error alert is shown. The disposable is added to the
 * fragment's getSubscription() container.
 */
package callbacks;

import android.view.View;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import java.util.concurrent.Callable;

import app.trial2.TrialBannerFragment;
import app.util.ServiceAccess;
import bus.EventBus;
import events.TrialEvent;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * "Yes" on the trial banner: asks the service to start the free trial of the account in use
 * (start-trial). Once the service started it, the trial event goes out and the banner closes;
 * a refusal shows the service's message. Without a signed-in service sign-in opens instead.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final TrialBannerFragment fragment;
    public final View root;

    public ConfirmClickListener(TrialBannerFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    public void onClick(View view) {
        final Service service = ServiceAccess.getService();
        // A missing or anonymous service only opens sign-in, with no request sent and the button
        // left enabled.
        if (service == null || service.isAnonymous()) {
            fragment.getPageController().showLogin(view.getContext());
            return;
        }
        // The button is disabled before the request so a second tap cannot start another one while
        // it runs; only the error path enables it again.
        view.setEnabled(false);
        // A final copy of the view, so the error consumer can enable the button again.
        final View button = view;
        fragment.showProgressDialog(null);
        fragment.getSubscription().add(Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The callable yields TRUE whenever execute returns without throwing; any
                // exception from it reaches the error consumer.
                ServiceRequest request = new ServiceRequest("start-trial", false, false);
                request.postData = "";
                request.execute(service, null, 30000, 30000);
                return Boolean.TRUE;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean started) {
                fragment.hideProgressDialog();
                // The event carries the service captured at click time, not one read again after
                // the request.
                EventBus.instance.post(new TrialEvent(service));
                fragment.finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                fragment.hideProgressDialog();
                button.setEnabled(true);
                String message = error.getMessage();
                // A null or empty message falls back to the network-error string.
                fragment.showErrorAlertDialog(message == null || message.isEmpty()
                        ? fragment.getString(R.string.error_network_error) : message);
            }
        }));
    }
}
