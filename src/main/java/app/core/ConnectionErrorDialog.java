package app.core;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.calgarysun.market2.R;

import fe.ErrorDialogCallback;
import na.DialogCancelListener;
import app.di.AppServices;

/**
 * Offers retry while offline, and confirms once the network is back.
 */
public class ConnectionErrorDialog extends DialogController {

    public ConnectionErrorDialog(Context context) {
        super(context);
    }

    /**
     * Goes on at once when the network is up (the confirm listener runs); offline, the error
     * dialog offers retry until it is up or the user cancels.
     */
    public void show() {
        if (NetworkUtils.isNetworkConnected()) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        } else {
            showErrorDialog();
        }
    }

    /** The confirm listener under the name the sign-in screen sets: runs once connected. */
    public DialogController.ConfirmListener getOnConnected() {
        return confirmListener;
    }

    public void setOnConnected(DialogController.ConfirmListener listener) {
        this.confirmListener = listener;
    }

    /** The dismiss listener under the name the sign-in screen sets: runs when the user cancels. */
    public DialogController.DismissListener getOnCancelled() {
        return dismissListener;
    }

    public void setOnCancelled(DialogController.DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * While still offline this shows the error dialog again instead of confirming.
     */
    public void retry() {
        if (!NetworkUtils.isNetworkConnected()) {
            showErrorDialog();
        } else {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
    }

    public void showErrorDialog() {
        AppServices services = AppServices.getInstance();
        // Nothing is shown when the settings hide connection errors, and then no callback fires
        // either.
        if (services.getSettings().ui.hideConnectionErrors) {
            return;
        }

        // One flag is shared by the cancel listener and both buttons, so only the first of them
        // acts.
        final MutableHolder<Boolean> called = new MutableHolder<>(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A non-null tag is used as the message instead of the standard connection error text.
        String message = tag;
        if (message == null) {
            message = context.getString(R.string.error_connection);
        }

        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogCancelListener(this, called));

        builder.setPositiveButton(context.getString(R.string.btn_retry), new RetryClickListener(this, called, 0));
        builder.setNegativeButton(context.getString(R.string.btn_cancel), new RetryClickListener(this, called, 1));
        builder.show();

        if (callback != null) {
            ((ErrorDialogCallback) callback).onDialogShown();
        }
    }
}
