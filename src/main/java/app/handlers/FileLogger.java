package app.handlers;

import android.content.Context;

import java.io.File;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import app.core.StorageUtils;
import io.reactivex.Completable;

/**
 * Writes the app's log lines to rotating files in the "logs" folder of the app's storage, so they
 * can be sent with feedback. The files are opened on first use.
 */
public class FileLogger {
    public final Context context;
    public FileHandler fileHandler;

    public FileLogger(Context context) {
        // The application context is kept when there is one, so the logger does not hold an
        // activity past its life.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Completes once the log files are open; opening happens when it is subscribed to. */
    public Completable open() {
        // When the files are already open, subscribing does no work, however often it is done.
        if (fileHandler != null) {
            return Completable.complete();
        }
        return Completable.complete().doOnSubscribe(new ActionCallback(this, context));
    }

    public synchronized void log(String tag, String message) {
        if (fileHandler == null) {
            // This opens the files on the calling thread and waits. If the handler is still null
            // afterwards, the line is dropped.
            open().blockingAwait();
        }
        FileHandler handler = fileHandler;
        if (handler != null) {
            LogRecord record = new LogRecord(Level.INFO, tag + ": " + message);
            handler.publish(record);
            // Each line is flushed so the file holds it even if the process ends soon after.
            handler.flush();
        }
    }

    /** The folder that holds the log files. */
    public File getLogDir() {
        return new File(StorageUtils.getRootDir(context), "logs");
    }

    public synchronized void close() {
        if (fileHandler != null) {
            fileHandler.close();
            // The field is cleared so the next log call opens the files again.
            fileHandler = null;
        }
    }
}
