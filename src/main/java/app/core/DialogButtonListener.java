package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Buttons of the order's dialogs, by kind: 0 OK on the inactive subscription notice, 1 OK on the
 * notice that comes with a granted issue (the issue opens), 2 OK on an error, 3 install the full
 * app (its store page opens). Every kind but 1 ends the order without opening the issue.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final OrderHelper helper;
    public final int kind;

    public DialogButtonListener(OrderHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        helper.inProgress = false;
        if (kind == 1) {
            helper.dismissDialog(true);
            return;
        }
        if (kind == 3) {
            Activity activity = helper.activity;
            if (activity != null && !activity.isFinishing()) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (RuntimeException ignored) {
                    // no store on the device
                }
            }
        }
        helper.dismissDialog(false);
    }
}
