package logging;

import app.handlers.AppLog;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Writes the HTTP traffic lines of the request helper to the app log.
 */
public final class RequestLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        // Every traffic line is logged at debug level under the tag "Http".
        AppLog.debug("Http", message);
    }
}
