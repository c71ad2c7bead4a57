package app.feedback;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.evsanor.calgarysun.market2.R;

import java.io.File;
import java.io.RandomAccessFile;

import app.config2.GeneralInfo;

/**
 * The answer to "send feedback with logs?": both answers open an e-mail to the app's feedback
 * address with the app and device versions; kind 0 (yes) adds the end of the app's log.
 */
public final class FeedbackDialogListener implements DialogInterface.OnClickListener {
    /** The most of the log that goes into the message. */
    public static final int LOG_TAIL = 64 * 1024;

    public final Activity activity;
    public final int kind;

    public FeedbackDialogListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog is gone whether the e-mail app opens or the toast shows.
        dialog.dismiss();
        StringBuilder body = new StringBuilder()
                .append("\n\n--\n")
                .append(activity.getString(R.string.app_name)).append(' ')
                .append(GeneralInfo.versionName(activity)).append('\n')
                .append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE).append('\n');
        if (kind == 0) {
            // The log is read from logs/app.log in the app's files directory; a missing, empty or
            // unreadable file adds nothing to the body.
            String log = readLog(new File(new File(activity.getFilesDir(), "logs"), "app.log"));
            if (!TextUtils.isEmpty(log)) {
                body.append("\n").append(log);
            }
        }
        // ACTION_SENDTO with a mailto: URI limits the choice to apps that handle e-mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", activity.getString(R.string.pref_feedback_email), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.more_send_us_feedback));
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(activity, R.string.error_dialog_title, Toast.LENGTH_SHORT).show();
        }
    }

    /** The last LOG_TAIL bytes of the log file; empty when there is none. */
    public static String readLog(File file) {
        if (!file.exists()) {
            return "";
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long length = in.length();
            // For example, a 100,000-byte log gives start 34,464 and reads the last 65,536 bytes;
            // a file under LOG_TAIL is read whole.
            long start = Math.max(0, length - LOG_TAIL);
            // length - start is at most LOG_TAIL, so the int cast can't overflow.
            byte[] data = new byte[(int) (length - start)];
            in.seek(start);
            in.readFully(data);
            // The cut can fall inside a multi-byte character; this String constructor replaces the
            // broken bytes rather than failing.
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
