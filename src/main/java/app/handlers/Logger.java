/*
 * Passes each call straight to one AppLog method, which writes to logcat and then to every
 * registered sink; d and debug are the same debug call, and error and logError are the same error
 * call with the throwable's stack trace.
 */
package app.handlers;

/**
 * Short-hand logging calls used across the app; each one goes to AppLog.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String message) {
        AppLog.debug(tag, message);
    }

    public static void debug(String tag, String message) {
        AppLog.debug(tag, message);
    }

    /**
     * Logs at info level, the same level AnalyticsLogger uses for its events.
     */
    public static void log(String tag, String message) {
        AppLog.info(tag, message);
    }

    public static void warn(String tag, String message) {
        AppLog.warning(tag, message);
    }

    public static void error(String tag, Throwable error) {
        AppLog.error(tag, error);
    }

    public static void logError(String tag, Throwable error) {
        AppLog.error(tag, error);
    }
}
