package app.dialogs;

import android.content.DialogInterface;

/**
 * Shared dialog button listeners.
 */
public final class DialogListeners {
    /** Closes the dialog whose button was pressed. */
    public static final DialogInterface.OnClickListener DISMISS = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * The same instance as DISMISS under a second name; either can be passed.
     */
    public static final DialogInterface.OnClickListener dismiss = DISMISS;

    private DialogListeners() {
    }
}
