package app.callbacks;

import io.reactivex.functions.BiConsumer;

/**
 * Told the outcome of a load: its result, or the error that ended it (the other is null).
 */
public interface ResultCallback extends BiConsumer<Object, Object> {
    void onIssuesLoaded(Object result, Object error);

    @Override
    default void accept(Object result, Object error) {
        onIssuesLoaded(result, error);
    }
}
