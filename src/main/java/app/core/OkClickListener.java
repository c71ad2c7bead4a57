/*
 * Dialog button handler that confirms an order once: a shared MutableHolder Boolean makes later
 * clicks no-ops, then the dialog is dismissed and the owner's confirmOrder runs.
 */
package app.core;

import android.content.DialogInterface;

public class OkClickListener implements DialogInterface.OnClickListener {

    public final OrderHelper owner;
    public final MutableHolder confirmed;

    public OkClickListener(OrderHelper owner, MutableHolder confirmed) {

        this.owner = owner;
        this.confirmed = confirmed;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if ((Boolean) confirmed.value) {
            return;
        }
        confirmed.value = Boolean.TRUE;
        dialog.dismiss();
        owner.confirmOrder();
    }
}
