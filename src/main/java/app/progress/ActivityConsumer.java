package app.progress;

import android.app.Activity;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import progress.ProgressDialogTransformer;

/**
 * Shows the activity's progress dialog while a single of work for it runs (see
 * ProgressDialogTransformer).
 */
public final class ActivityConsumer<T> implements SingleTransformer<T, T> {
    private final ProgressDialogTransformer<T> dialog;

    public ActivityConsumer(Activity activity) {
        // The dialog is bound to this activity on construction; apply hands each single straight
        // to it.
        this.dialog = new ProgressDialogTransformer<>(activity);
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        return dialog.apply(upstream);
    }
}
