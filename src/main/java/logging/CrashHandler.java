package logging;

import app.handlers.AppLog;

/**
 * Logs an uncaught exception (so it reaches the log file) and then hands it to the handler that
 * was installed before, which normally ends the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        // Logging comes first, because the previous handler usually ends the process and later
        // lines would never run.
        try {
            AppLog.error("Crash", "Uncaught exception in thread " + thread.getName());
            AppLog.error("Crash", error);
        } catch (Throwable ignored) {
            // The crash itself must still reach the previous handler.
        }
        // With no previous handler, the crash is only logged and this handler does not end the
        // process.
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
