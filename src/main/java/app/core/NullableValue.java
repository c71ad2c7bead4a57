/*
 * Wraps a possibly null value; of(null) returns the shared EMPTY instance each time, and any other
 * value gets a new wrapper.
 */
package app.core;

public final class NullableValue<T> {
    public static final NullableValue<?> EMPTY = new NullableValue(null);
    public final T value;

    public NullableValue(T t) {
        value = t;
    }

    public static <T> NullableValue<T> of(T value) {
        if (value == null) {
            return (NullableValue<T>) EMPTY;
        }
        return new NullableValue<>(value);
    }
}
