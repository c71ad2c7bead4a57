/*
 * Builds alert dialogs, progress dialogs and notifications. The alert methods all pass through
 * createAlertDialog, which will not show anything over a finishing activity and reports that case
 * with the current stack trace; each progress dialog overrides dismiss to swallow errors.
 * buildNotification wraps the account's main intent in a one-shot PendingIntent and returns an
 * unbuilt NotificationCompat builder for the caller to post, while cancelNotification removes a
 * posted notification by id.
 */
package app.core;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.evsanor.calgarysun.market2.R;

import app.di.AppServices;
import app.ui.ContextUtils;

public class DialogNotificationHelper{

    /**
     * A theme of -1 selects the builder's default theme; any other value is used as the dialog's
     * theme resource.
     */
    public AlertDialog createAlertDialog(Context context, int theme, String title, String message){
        final Activity activity = ContextUtils.findActivity(context);
        // A context with no activity behind it, where findActivity returns null, skips this check
        // and gets a real dialog.
        if (activity != null && activity.isFinishing()) {
            String errorMsg = "Trying to show alert withing closed activity. " + title + " " + message + " " + context + " Stack: ";
            StackTraceElement[] stackTrace;
            try {
                Thread thread = Thread.currentThread();
                stackTrace = thread.getStackTrace();
            } catch (Throwable e) {
                stackTrace = null;
            }
            // Each frame appends its class, method and line number, so the reported message lists
            // the whole call stack from the top frame down.
            if (stackTrace != null) {
                for (int i = 0; i < stackTrace.length; i++) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(errorMsg);
                    stringBuilder.append(stackTrace[i].getClassName());
                    stringBuilder.append(" Method ");
                    stringBuilder.append(stackTrace[i].getMethodName());
                    stringBuilder.append(" Line=");
                    stringBuilder.append(stackTrace[i].getLineNumber());
                    stringBuilder.append(" \n");
                    errorMsg = stringBuilder.toString();
                }
            }

            RuntimeException e = new RuntimeException(errorMsg);
            e.printStackTrace();
            // The report goes through the shared user store, so the case is recorded without
            // crashing the caller.
            AppServices.getInstance().userStore.report(e);

            // The activity is finishing, so the returned dialog never shows.
            return new AlertDialog(context, 0) {
                @Override
                public void show() {
                }
            };
        }

        AlertDialog.Builder builder;

        if (theme != -1)
            builder = new AlertDialog.Builder(context, theme);
        else
            builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // The only button is OK, which just dismisses the dialog.
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * An alert with an OK button and, unless iconRes is -1, an icon; the caller shows it.
     */
    public android.app.Dialog createDialog(Context context, int iconRes, String title, String message) {
        AlertDialog dialog = createAlertDialog(context, -1, title, message);
        if (iconRes != -1) {
            dialog.setIcon(iconRes);
        }
        return dialog;
    }

    /** An alert with an OK button and no icon; the caller shows it. */
    public android.app.Dialog createDialog(Context context, String title, String message) {
        return createDialog(context, -1, title, message);
    }

    public AlertDialog createSimpleAlertDialog(Context context, String title, String message){
        return createAlertDialog(context, -1, title, message);
    }

    public NotificationCompat.Builder buildNotification(Context context, Uri data, String forceOpenViewController, String contentTitle, String contentText, String channelId){
        Intent notificationIntent = AppServices.getInstance().getAccount().getMainIntent();
        // CLEAR_TOP brings an existing instance of the target activity forward and closes
        // activities above it instead of stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.setData(data);
        notificationIntent.setAction(Intent.ACTION_VIEW);

        // Only https links on the two share hosts get the branch extras; any other data, or null,
        // is set on the intent as it is.
        if (data != null && data.getScheme() != null && data.getAuthority() != null &&
                data.getScheme().equals("https") &&
                (data.getAuthority().equals("share.example") || data.getAuthority().equals("share-alternate.example"))) {
            notificationIntent.putExtra("branch", data);
            notificationIntent.putExtra("branch_force_new_session", true);
        }
        if (forceOpenViewController != null)
            notificationIntent.putExtra("forceOpenViewController", forceOpenViewController);

        // The id serves as the PendingIntent request code, and PendingIntents that differ only in
        // extras count as equal, so distinct codes keep each link's extras apart. Null data and a
        // null forceOpenViewController give 0; adding the two hash codes wraps around on int
        // overflow.
        int notificationId = data != null ? data.hashCode() : 0;
        if (forceOpenViewController != null)
            notificationId += forceOpenViewController.hashCode();

        // FLAG_ONE_SHOT lets the PendingIntent fire only once; from API 23 FLAG_IMMUTABLE is added
        // so the intent cannot be altered by whoever sends it.
        int flags = PendingIntent.FLAG_ONE_SHOT;
        if (Build.VERSION.SDK_INT >=  23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        final PendingIntent contentIntent = PendingIntent.getActivity(context,
                notificationId,
                notificationIntent,
                flags);
        // On Android 8.0 and above the channel id must name an existing channel for the
        // notification to appear.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
        builder.setContentTitle(contentTitle);

        builder.setSmallIcon(R.drawable.logo_statusbar);
        builder.setColor(context.getResources().getColor(R.color.pressreader_main_green));

        // Auto-cancel sets Notification.FLAG_AUTO_CANCEL (16), so tapping the notification
        // dismisses it.
        builder.setAutoCancel(true);
        builder.setContentText(contentText);
        // The big-text style repeats the title and text, so the expanded notification shows the
        // full message.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(builder);
        style.bigText(contentText);
        style.setBigContentTitle(contentTitle);
        // setStyle links the big-text style to the builder only if it is not already attached, so
        // the two never refer to each other twice.
        builder.setStyle(style);
        builder.setContentIntent(contentIntent);
        return builder;
    }

    public void cancelNotification(Context context, int notificationId){
        // The manager is cast and used with no null check; the id must match the one the
        // notification was posted with.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notificationId);
    }

    public final ProgressDialog createProgressDialog(Context context, CharSequence message, final DialogInterface.OnCancelListener cancelListener){
        // Delegates with an empty title, an indeterminate spinner and cancelling allowed; unlike
        // showProgress, the dialog returned is already showing.
        return createProgressDialogInternal(context, "", message, true, true, cancelListener);
    }

    /**
     * A cancelable progress dialog with the message over the activity, not shown yet (the caller
     * shows it); cancelling it runs the listener.
     */
    public ProgressDialog showProgress(Activity activity, CharSequence message, final DialogInterface.OnCancelListener cancelListener) {
        // Overriding dismiss swallows errors, such as those from a window that is no longer
        // attached, so callers can dismiss at any time.
        ProgressDialog dialog = new ProgressDialog(activity) {
            @Override
            public void dismiss() {
                try {
                    super.dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /**
     * Shows a progress dialog with the title and message at once (see createProgressDialogInternal).
     */
    public ProgressDialog showDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        return createProgressDialogInternal(context, title, message, indeterminate, cancelable, cancelListener);
    }

    /**
     * Returns a themed dialog that is already showing; if building or showing throws, it logs the
     * error and returns an unshown plain dialog instead, so the caller never gets null.
     */
    public ProgressDialog createProgressDialogInternal(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        try {
            final ProgressDialog progressDialog =
                    new ProgressDialog(new ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert)) {
                        @Override
                        public void dismiss() {
                            try {
                                super.dismiss();
                            } catch(Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    };
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(indeterminate);
            progressDialog.setCancelable(cancelable);
            progressDialog.setOnCancelListener(cancelListener);
            progressDialog.show();
            return progressDialog;
        } catch (Throwable e){
            e.printStackTrace();
        }
        // The fallback ignores the title, message, flags and listener and is never shown.
        return new ProgressDialog(context) {
            @Override
            public void dismiss() {
                try {
                    super.dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
    }

}
