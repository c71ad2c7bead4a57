package com.evsanor.pressreader.android.reading.pelridor;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;

/**
 * The dialog of the service's subscription flow, opened when an order answers with a
 * subscription behaviour instead of the issue: tells the user that the subscription of the
 * service does not give this issue. A user to recover (a known account name) is shown with it.
 */
public class PelriDorDialog {
    public final Activity activity;
    public final String url;
    public final Service service;
    public String recoverUser;
    public String behaviour;

    public PelriDorDialog(Activity activity, String url, Service service) {
        this.activity = activity;
        this.url = url;
        this.service = service;
    }

    public void setRecoverUser(String recoverUser) {
        this.recoverUser = recoverUser;
    }

    public void start(String behaviour) {
        // behaviour is stored even when no dialog is shown.
        this.behaviour = behaviour;
        // No dialog for a missing or finishing activity, since showing one on a finishing activity
        // can fail with a bad window token.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = activity.getString(R.string.dlg_inactive_subscription);
        // A user to recover goes under the message after a blank line. Null or empty adds nothing.
        if (!TextUtils.isEmpty(recoverUser)) {
            message = message + "\n\n" + recoverUser;
        }
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.account_status))
                .setMessage(message)
                .setPositiveButton(R.string.btn_ok, null)
                .show();
    }
}
