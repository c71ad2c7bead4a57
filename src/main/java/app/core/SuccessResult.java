/*
 * A success value wrapping one data item, with equality, hash code and text all derived from that
 * item alone.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessResult<T> extends Result {

    public final T data;

    public SuccessResult(T data) {
        super(null);
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SuccessResult)) return false;

        SuccessResult<?> that = (SuccessResult<?>) o;

        // Intrinsics.areEqual is null-safe, so two results that both hold null data are equal.
        if (!Intrinsics.areEqual(data, that.data)) return false;


        return true;
    }

    @Override
    public int hashCode() {
        // Null data hashes to 0, which matches the null-safe equality above.
        return data == null ? 0 : data.hashCode();
    }

    @Override
    public String toString() {
        return "Success(data=" + data + ')';
    }
}
