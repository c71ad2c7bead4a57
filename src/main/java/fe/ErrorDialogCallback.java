package fe;

import app.core.DialogController;

/**
 * A dialog callback that is told when the connection error dialog was put on screen.
 */
public interface ErrorDialogCallback extends DialogController.DialogCallback {
    /**
     * Adds a notice, on top of DialogCallback's own methods, for when the dialog has appeared.
     */
    void onDialogShown();
}
