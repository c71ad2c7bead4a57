package services;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.handlers.AppLog;

/**
 * Where the app keeps its downloaded data: the app's folder on external storage while that is
 * mounted, otherwise its internal files folder. init() picks the folder again, which the media
 * receiver does when storage is mounted or removed.
 */
public final class DataStorage {
    public static Context context;
    public static MediaStateReceiver mediaReceiver;
    public static String appName;
    public static File folder;

    private DataStorage() {
    }

    /**
     * synchronized because the media receiver can call it while another call runs. context must be
     * set first, or this throws.
     */
    public static synchronized void init() {
        File external = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                external = context.getExternalFilesDir(null);
            } catch (RuntimeException e) {
                AppLog.warning("DataStorage", e);
            }
        }
        File selected = external != null ? external : context.getFilesDir();
        // Logs only on a change. The first call always logs, since folder is still null.
        if (!selected.equals(folder)) {
            AppLog.info("DataStorage", "Data folder: " + selected);
        }
        folder = selected;
    }
}
