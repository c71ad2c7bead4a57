package errors;

import app.handlers.Logger;
import io.reactivex.functions.Consumer;

/**
 * Logs an error of background work whose failure needs no reaction on screen.
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    /**
     * The consumer keeps no state, so this one instance serves every stream.
     */
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
        Logger.logError("ErrorConsumer", throwable);
    }
}
