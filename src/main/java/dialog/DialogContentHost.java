package dialog;

import android.view.View;

/**
 * A screen that shows the pages of a flow in a dialog frame: a page hides the frame's content
 * while a page of its own covers it.
 */
public interface DialogContentHost {
    /** The frame's content view; null while the host has no view. */
    View getDialogContent();
}
