package app.dialogs;

import android.content.DialogInterface;

import app.core.ErrorEvent;

/**
 * Cancelling an error dialog runs its negative action, as its negative button would.
 */
public final class ErrorCancelListener implements DialogInterface.OnCancelListener {
    public final ErrorEvent event;

    public ErrorCancelListener(ErrorEvent event) {
        this.event = event;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With no negative action, or no callback on it, cancelling runs nothing further.
        Runnable callback = event.negativeAction != null ? event.negativeAction.callback : null;
        if (callback != null) {
            callback.run();
        }
    }
}
