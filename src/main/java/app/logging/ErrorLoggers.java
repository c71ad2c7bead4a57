package app.logging;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Error consumers that log what failed.
 */
public final class ErrorLoggers {
    private ErrorLoggers() {
    }

    /** The sign-in provider named in the sign-in screen's arguments is not one the app has. */
    public static final Consumer<Throwable> PROVIDER_LOOKUP = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable error) {
            // Only logs a warning and rethrows nothing, so the failure goes no further than the
            // log.
            Log.w("ErrorLoggers", "Sign-in provider lookup failed", error);
        }
    };
}
