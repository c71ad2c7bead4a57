/*
 * Pairs a button label with an optional callback to run when that button is pressed, with value
 * equality over both fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorAction {

    public final String name;
    public final Runnable callback;

    public ErrorAction(String name, Runnable callback) {
        this.name = name;
        this.callback = callback;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ErrorAction)) {
            return false;
        } else {
            ErrorAction errorAction = (ErrorAction)o;
            if (!Intrinsics.areEqual(this.name, errorAction.name)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.callback, errorAction.callback);
            }
        }
    }

    @Override
    public int hashCode() {
        // The name's hash is multiplied by 31, then the callback's hash is added, or 0 for a null
        // callback; the name must be non-null here. Example: a null callback gives name.hashCode()
        // * 31.
        return (this.name.hashCode() * 31 + (this.callback == null ? 0 : this.callback.hashCode()));
    }

    @Override
    public String toString() {
        return new StringBuilder("ErrorAction(name=").append(this.name).append(", callback=").append(this.callback).append(')').toString();
    }
}
