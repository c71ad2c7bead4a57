/*
 * Dialog button handler that closes an order dialog once. A shared Boolean flag turns repeat
 * clicks into no-ops; the handler then clears the owner's in-progress mark and reports false to
 * the owner's dismiss listener, which it detaches so that listener fires at most once.
 */
package app.core;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public final OrderHelper owner;
    public final MutableHolder dismissed;

    public DismissClickListener(OrderHelper owner, MutableHolder dismissed) {

        this.owner = owner;
        this.dismissed = dismissed;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The holder must contain a Boolean, or unboxing here throws.
        if ((Boolean) dismissed.value) {
            return;
        }
        dismissed.value = Boolean.TRUE;
        dialog.dismiss();
        owner.inProgress = false;
        if (owner.dismissListener != null) {
            owner.dismissListener.onDismiss2(false);
            owner.dismissListener = null;
        }
    }
}
