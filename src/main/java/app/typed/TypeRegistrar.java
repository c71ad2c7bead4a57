package app.typed;

import w8.c_2;

/**
 * Self-typed so register returns the concrete registrar and calls can be chained.
 */
public interface TypeRegistrar<T extends TypeRegistrar<T>> {

    <U> T register(Class<U> type, c_2<? super U> consumer);
}
