/*
 * Handles the sign-in dialog's button: sets the dialog's shared handled flag, subscribes to the
 * next LoginEvent and then opens the login screen. When a login arrives while processAfterSignIn
 * is still set and the activity is alive, the order restarts with the service from that event.
 */
package app.core;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import events.LoginEvent;
import bus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import navigation.PageController;

/**
 * Sign in (kind 0) or sign up (kind 1) from the order's sign-in dialog: opens the sign-in screen
 * and, once the user signed in to a service, orders the issue again with that service.
 */
public final class SignInButtonListener implements DialogInterface.OnClickListener {
    public final OrderHelper helper;
    public final MutableHolder<Boolean> handled;
    public final GetIssuesResponse response;
    public final int kind;

    public SignInButtonListener(OrderHelper helper, MutableHolder<Boolean> handled, GetIssuesResponse response, int kind) {
        this.helper = helper;
        this.handled = handled;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is shared with the dialog's other handlers, so only the first click does
        // anything.
        if (Boolean.TRUE.equals(handled.value)) {
            return;
        }
        handled.value = Boolean.TRUE;
        dialog.dismiss();
        helper.inProgress = false;
        helper.processAfterSignIn = true;
        // Subscribing before the login screen opens means that login's event cannot be missed.
        // take(1) ends the subscription after one event.
        helper.disposables.add(EventBus.instance.listen(LoginEvent.class)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginEvent>() {
                    @Override
                    public void accept(LoginEvent event) {
                        // Skips the event if the activity has gone, or if the wait was cleared
                        // elsewhere.
                        if (!helper.processAfterSignIn || helper.activity == null || helper.activity.isFinishing()) {
                            return;
                        }
                        helper.processAfterSignIn = false;
                        // Drops issueInfo from the earlier attempt so that openIssue starts again
                        // for the new service.
                        helper.state.service = event.service;
                        helper.state.issueInfo = null;
                        helper.inProgress = false;
                        helper.openIssue();
                    }
                }));
        if (kind == 1) {
            helper.navigator.showLogin(PageController.router(helper.activity), true, false, null);
        } else {
            helper.navigator.showLogin(helper.activity);
        }
    }
}
