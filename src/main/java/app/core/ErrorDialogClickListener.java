/*
 * Routes a click on an error dialog button to the matching ErrorAction callback of the ErrorEvent
 * it was built with. showErrorDialog creates one listener per button, with type 0 for the positive
 * button and 1 for the negative one.
 */
package app.core;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    public final int buttonType;
    public final ErrorEvent dialog;

    public ErrorDialogClickListener(ErrorEvent dialog, int buttonType) {
        this.buttonType = buttonType;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface,  int i) {
        switch (buttonType) {
            case 0: {
                Intrinsics.checkNotNullParameter(this.dialog, "$this_showDialog");
                Runnable callback = this.dialog.positiveAction.callback;
                if (callback != null) {
                    callback.run();
                }
                break;
            }
            // Any type other than 0 runs the negative action's callback; a null callback is
            // skipped, so the click runs nothing.
            default: {
                Intrinsics.checkNotNullParameter(this.dialog, "$this_showDialog");
                Runnable callback = this.dialog.negativeAction.callback;
                if (callback != null) {
                    callback.run();
                }
                break;
            }
        }
    }
}
