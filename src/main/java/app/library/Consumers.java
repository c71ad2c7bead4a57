package app.library;

import app.handlers.AppLog;
import io.reactivex.functions.Consumer;

/**
 * The error consumer of streams whose failures are only logged.
 */
public final class Consumers implements Consumer<Throwable> {
    public static final Consumers INSTANCE = new Consumers();

    private Consumers() {
    }

    @Override
    public void accept(Throwable error) {
        AppLog.error("Rx", error);
    }
}
