/*
 * Wraps ProgressDialogTransformer as a SingleTransformer so a Single can be composed with it; each
 * instance builds one dialog transformer for its activity and hands every upstream to it.
 */
package app.ui.progress;

import android.app.Activity;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import progress.ProgressDialogTransformer;

/**
 * Shows the progress dialog over the activity while a single runs.
 */
public final class ProgressTransformer<T> implements SingleTransformer<T, T> {
    private final ProgressDialogTransformer<T> dialog;

    public ProgressTransformer(Activity activity) {
        this.dialog = new ProgressDialogTransformer<>(activity);
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        return dialog.apply(upstream);
    }
}
