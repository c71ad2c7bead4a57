package errors;

import app.handlers.AppLog;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;

/**
 * RxJava's global error handler. Errors that arrive after a stream was disposed (network and I/O
 * failures, interrupts) are only logged; programming errors still crash through the thread's
 * uncaught-exception handler, as RxJava does by default.
 */
public final class UndeliverableErrorHandler implements Consumer<Throwable> {
    public static final UndeliverableErrorHandler INSTANCE = new UndeliverableErrorHandler();

    private UndeliverableErrorHandler() {
    }

    @Override
    public void accept(Throwable error) {
        Throwable cause = error;
        // Unwraps one level so the checks below see the real failure; a wrapper without a cause is
        // kept as it is.
        if ((cause instanceof UndeliverableException || cause instanceof OnErrorNotImplementedException)
                && cause.getCause() != null) {
            cause = cause.getCause();
        }
        // These types mark bugs and go to the thread's uncaught-exception handler instead of the
        // log.
        if (cause instanceof NullPointerException || cause instanceof IllegalArgumentException
                || cause instanceof IllegalStateException) {
            Thread thread = Thread.currentThread();
            Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
            // Without a handler, the bug is logged like any other error.
            if (handler != null) {
                handler.uncaughtException(thread, cause);
                return;
            }
        }
        AppLog.warning("RxJava", cause);
    }
}
