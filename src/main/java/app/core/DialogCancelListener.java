/*
 * Cancel handler for an OrderHelper dialog: it disposes the pending subscription, clears the
 * helper's inProgress flag and then runs the given cancel action.
 */
package app.core;

import android.content.DialogInterface;

import io.reactivex.disposables.Disposable;

import java.util.Objects;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final OrderHelper owner;
    public final Disposable disposable;
    public final Runnable onCancelAction;

    public DialogCancelListener(OrderHelper owner, Disposable disposable, Runnable onCancelAction) {
        this.owner = owner;
        this.disposable = disposable;
        this.onCancelAction = onCancelAction;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        OrderHelper controller = owner;
        Disposable d = disposable;
        Runnable runnable = onCancelAction;
        Objects.requireNonNull(controller);
        try {
            d.dispose();
        } catch (Throwable throwable) {
            // disposal failures are ignored
        }
        // The flag is cleared before the action runs, so the action already sees the helper as
        // idle.
        controller.inProgress = false;
        runnable.run();
    }

}
