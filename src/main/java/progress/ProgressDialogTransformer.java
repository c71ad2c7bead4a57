/*
 * Wraps a Single, Observable or Completable so that a progress dialog covers the activity while
 * the work is subscribed. Each apply call makes its own Holder, which is both the doOnSubscribe
 * consumer that shows the dialog and the doFinally action that dismisses it. Showing and
 * dismissing are both posted to the main thread. So the stream may be subscribed, and may end, on
 * any thread, while the dialog field is only touched on the main thread.
 */
package progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Shows a progress dialog over the activity while the work runs: from subscription until it
 * ends, fails or is disposed. Cancelling the dialog (back) disposes the work. Nothing is shown
 * on a finishing activity.
 */
public final class ProgressDialogTransformer<T> implements SingleTransformer<T, T>, ObservableTransformer<T, T>, CompletableTransformer {
    public final Activity activity;
    public final CharSequence message;

    public ProgressDialogTransformer(Activity activity) {
        this.activity = activity;
        this.message = null;
    }

    public ProgressDialogTransformer(Activity activity, int messageRes) {
        this.activity = activity;
        // The text is read once here, so every dialog of this transformer shows the same text; a
        // null activity gives no message.
        this.message = activity == null ? null : activity.getText(messageRes);
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        final Holder holder = new Holder();
        // doFinally runs once whether the work completes, fails or is disposed, so the dismiss is
        // posted in each of those cases.
        return upstream.doOnSubscribe(holder).doFinally(holder);
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        final Holder holder = new Holder();
        return upstream.doOnSubscribe(holder).doFinally(holder);
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        final Holder holder = new Holder();
        return upstream.doOnSubscribe(holder).doFinally(holder);
    }

    /**
     * The dialog of one subscription: shown on subscribe, dismissed (on the main thread) when
     * the work finishes.
     */
    final class Holder implements Consumer<Disposable>, Action {
        ProgressDialog dialog;

        @Override
        public void accept(final Disposable disposable) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread because the activity may have begun
                    // finishing, or the subscriber may have disposed, after the show was posted.
                    if (activity.isFinishing() || disposable.isDisposed()) {
                        return;
                    }
                    try {
                        dialog = new ProgressDialog(activity);
                        dialog.setMessage(message);
                        dialog.setIndeterminate(true);
                        dialog.setCancelable(true);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface d) {
                                // Disposing ends the work, and doFinally then posts the dismiss
                                // through run.
                                disposable.dispose();
                            }
                        });
                        dialog.show();
                    } catch (RuntimeException e) {
                        // show can throw once the activity's window is gone; a null dialog makes
                        // the later dismiss do nothing.
                        dialog = null;
                    }
                }
            });
        }

        @Override
        public void run() {
            // Posted to the same main-thread queue as the show that accept posted, behind it, so
            // the dismiss finds the dialog that the show created.
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        try {
                            // Dismissing can throw once the window is detached; that is ignored.
                            dialog.dismiss();
                        } catch (RuntimeException ignored) {
                        }
                        dialog = null;
                    }
                }
            });
        }
    }
}
