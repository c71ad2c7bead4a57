package dialogs;

import ui.AppDialog;

/**
 * Holds the input dialog that a screen shows, so it can be dismissed when its result arrives.
 */
public class InputDialogHost {
    /**
     * The host only holds the reference; the screen sets and clears it.
     */
    public AppDialog dialog;
}
