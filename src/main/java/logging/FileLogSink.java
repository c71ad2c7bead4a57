package logging;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.handlers.AppLog;

/**
 * Appends every log line to logs/app.log in the app's files folder; trim() keeps the file under
 * MAX_SIZE by dropping its older half.
 */
public final class FileLogSink implements AppLog.Sink {
    /**
     * 524288 bytes; trim keeps half, which is 262144 bytes.
     */
    public static final long MAX_SIZE = 512 * 1024;
    /**
     * Indexed by Android log priority: 2 gives 'V', 6 gives 'E'; values outside 0 to 7 give '?'.
     */
    private static final String LEVELS = "??VDIWEA";

    public final File file;
    /**
     * SimpleDateFormat is not thread-safe; the synchronized methods keep it to one thread at a
     * time.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public FileLogSink(Context context) {
        File folder = new File(context.getFilesDir(), "logs");
        // The result of mkdirs is ignored; if the folder is missing, writes fail and are reported
        // to logcat only.
        folder.mkdirs();
        this.file = new File(folder, "app.log");
    }

    @Override
    public synchronized void write(int priority, String tag, String message, Throwable error) {
        char level = priority >= 0 && priority < LEVELS.length() ? LEVELS.charAt(priority) : '?';
        StringBuilder line = new StringBuilder()
                .append(timeFormat.format(new Date())).append(' ')
                .append(level).append('/').append(tag).append(": ").append(message).append('\n');
        if (error != null) {
            line.append(Log.getStackTraceString(error)).append('\n');
        }
        // The file is opened in append mode for each line, so nothing stays open between calls.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line.toString());
        } catch (IOException e) {
            // Logging to logcat only: a full or missing disk must not break the caller.
            Log.w("FileLogSink", "Could not write " + file, e);
        }
    }

    /**
     * Keeps only the newer half of the file once it is larger than MAX_SIZE.
     */
    public synchronized void trim() {
        // write never calls trim; the file only shrinks when someone calls trim.
        long length = file.length();
        if (length <= MAX_SIZE) {
            return;
        }
        try {
            // Safe to cast: the length is 262144 and fits an int.
            byte[] tail = new byte[(int) (MAX_SIZE / 2)];
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                // length is above MAX_SIZE here, so the seek position is never negative.
                in.seek(length - tail.length);
                in.readFully(tail);
            }
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // The file is emptied before the tail is written back, so it ends up exactly
                // 262144 bytes long.
                out.setLength(0);
                out.write(tail);
            }
        } catch (IOException e) {
            Log.w("FileLogSink", "Could not trim " + file, e);
        }
    }
}
