package app.core;

/**
 * A button of an error dialog: its label and what it does; a null action only closes the dialog.
 */
public final class DialogButton {
    public final String name;
    public final Runnable callback;

    public DialogButton(String name, Runnable callback) {
        this.name = name;
        this.callback = callback;
    }

    /** The same button as the dialog builder takes it. */
    public ErrorAction toAction() {
        // Each call makes a new ErrorAction with the same label and callback, a null callback
        // included.
        return new ErrorAction(name, callback);
    }
}
