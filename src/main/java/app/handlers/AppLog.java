package app.handlers;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's log: each line goes to logcat and to every registered sink (such as the log file).
 */
public final class AppLog {

    /**
     * Receives every log line after it went to logcat.
     */
    public interface Sink {
        void write(int priority, String tag, String message, Throwable error);
    }

    // Copy-on-write, so a sink can be added while another thread is logging.
    public static final List<Sink> sinks = new CopyOnWriteArrayList<>();

    private AppLog() {
    }

    public static void addSink(Sink sink) {
        sinks.add(sink);
    }

    public static void debug(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    public static void info(String tag, String message) {
        log(Log.INFO, tag, message, null);
    }

    public static void warning(String tag, String message) {
        log(Log.WARN, tag, message, null);
    }

    public static void warning(String tag, Throwable error) {
        // The message is the error's toString, for example "java.io.IOException: timeout". A null
        // error gives the text "null" with no stack trace.
        log(Log.WARN, tag, String.valueOf(error), error);
    }

    public static void error(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, Throwable error) {
        log(Log.ERROR, tag, String.valueOf(error), error);
    }

    public static void log(int priority, String tag, String message, Throwable error) {
        // A null message becomes "null". With an error, the stack trace follows on a new line, but
        // only in logcat.
        String text = error == null ? String.valueOf(message) : message + '\n' + Log.getStackTraceString(error);
        Log.println(priority, String.valueOf(tag), text);
        for (Sink sink : sinks) {
            // A failing sink must not break logging for the caller or for the other sinks.
            try {
                // Sinks get the raw tag and message without the stack trace; the error is passed
                // as its own argument.
                sink.write(priority, tag, message, error);
            } catch (RuntimeException e) {
                // This goes straight to logcat rather than through log, so a failing sink cannot
                // be called again from its own failure.
                Log.w("AppLog", "Log sink failed", e);
            }
        }
    }
}
