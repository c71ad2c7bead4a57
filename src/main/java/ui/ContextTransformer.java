/*
 * Wraps a Single so that an indeterminate, non-cancelable progress dialog is shown on the main
 * thread when it is subscribed, and dismissed on the main thread once it succeeds, fails or is
 * disposed. The subscribe and finally steps share one dialog slot, made anew on each apply call.
 */
package ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import app.ui.ContextUtils;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Shows an indeterminate progress dialog in the (themed) context while the work runs; nothing is
 * shown when the context's activity is finishing.
 */
public final class ContextTransformer<T> implements SingleTransformer<T, T> {
    public final Context context;

    public ContextTransformer(Context context) {
        this.context = context;
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // A one-element array, so the anonymous callbacks below can set and clear the same dialog
        // reference.
        final ProgressDialog[] dialog = new ProgressDialog[1];
        return upstream.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(final Disposable disposable) {
                // Subscription may happen on any thread, but the dialog must be built and shown on
                // the main thread.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = ContextUtils.findActivity(context);
                        // The posted runnable can run after the subscriber already disposed; then
                        // no dialog is shown.
                        if (activity == null || activity.isFinishing() || disposable.isDisposed()) {
                            return;
                        }
                        try {
                            dialog[0] = new ProgressDialog(context);
                            dialog[0].setIndeterminate(true);
                            dialog[0].setCancelable(false);
                            dialog[0].show();
                        } catch (RuntimeException e) {
                            // A show that throws leaves the slot null, so the finally step has
                            // nothing to dismiss.
                            dialog[0] = null;
                        }
                    }
                });
            }
        }).doFinally(new Action() {
            @Override
            public void run() {
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog[0] != null) {
                            try {
                                dialog[0].dismiss();
                            } catch (RuntimeException ignored) {
                            }
                            // Cleared so a later finally step on this slot does nothing.
                            dialog[0] = null;
                        }
                    }
                });
            }
        });
    }
}
