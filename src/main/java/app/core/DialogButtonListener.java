package app.core;

import android.content.DialogInterface;

/**
 * The order's dialog buttons under the name OrderHelper uses: the first commit's
 * DialogClickListener does the work (0 OK on the inactive subscription notice, 1 OK on the notice
 * that comes with a granted issue (the issue opens), 2 OK on an error, 3 install the full app).
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final DialogClickListener listener;

    public DialogButtonListener(OrderHelper helper, int kind) {
        // One DialogClickListener is built per button, so every click of this button reaches the
        // same one with the same kind.
        this.listener = new DialogClickListener(helper, kind);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onClick(dialog, which);
    }
}
