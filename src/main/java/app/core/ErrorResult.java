/*
 * Outcome that carries an error value and compares by that value: two ErrorResults are equal when
 * their errors are equal, nulls included, hashCode is the error's hash or 0 for null, and toString
 * prints Error(error=...).
 */
package app.core;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult<T> extends Outcome {

    public final T error;

    public ErrorResult(T error) {
        super(null);
        this.error = error;
    }


    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (!(o instanceof ErrorResult)) {
                return false;
            } else if (!Intrinsics.areEqual(this.error, ((ErrorResult) o).error)) {
                return false;
            }

        }
        return true;
    }



    @Override
    public int hashCode() {
        return Objects.hashCode(this.error);
    }



    @Override
    public String toString() {
        return "Error(error=" + this.error + ')';
    }

}
