package app.dialogs;

import android.content.DialogInterface;

/** The dialog buttons' listeners under the name the hub uses (see DialogListeners). */
public final class DialogButtonListeners {
    /**
     * The same listener object as DialogListeners.DISMISS, copied when this class loads.
     */
    public static final DialogInterface.OnClickListener DISMISS = DialogListeners.DISMISS;

    private DialogButtonListeners() {
    }
}
