/*
 * Holds one changeable value that several objects can read and set.
 */
package app.core;

public final class MutableHolder<T> {
    public T value;

    public MutableHolder() {
    }

    public MutableHolder(T value) {
        this.value = value;
    }
}
