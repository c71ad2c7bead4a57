package app.errors;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Error consumers of chains whose failure only needs to be logged.
 */
public final class ErrorHandlers {
    private ErrorHandlers() {
    }

    /** No sign-in provider was waiting for a permission answer. */
    public static final Consumer<Throwable> PERMISSION_RESULT = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable error) {
            // Logged at debug level only; a null message shows as "null" through string
            // concatenation.
            Log.d("ErrorHandlers", "Permission result without a sign-in provider: " + error.getMessage());
        }
    };
}
