/*
 * Carries the title, message and two button actions of an error dialog as an immutable value,
 * compared field by field. showErrorDialog in ViewExtensionsKt renders it, and
 * ErrorDialogClickListener and a cancel listener read its actions back when the user responds. A
 * second constructor turns DialogButton values into ErrorAction through toAction.
 */
package app.core;

import app.hash.StringHashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorEvent {

    public final String title;
    public final String message;
    public final ErrorAction positiveAction;
    public final ErrorAction negativeAction;

    public ErrorEvent(String title, String message, ErrorAction positiveAction, ErrorAction negativeAction) {
        this.title = title;
        this.message = message;
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
    }

    /**
     * The same with the buttons as DialogButtons; a null button stays null.
     */
    public ErrorEvent(String title, String message, DialogButton positive, DialogButton negative) {
        this(title, message, positive == null ? null : positive.toAction(), negative == null ? null : negative.toAction());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ErrorEvent)) {
            return false;
        } else {
            ErrorEvent errorEvent = (ErrorEvent)o;
            // Fields are compared in declaration order with null-tolerant equality, so two events
            // whose messages are both null can still be equal.
            if (!Intrinsics.areEqual(this.title, errorEvent.title)) {
                return false;
            } else if (!Intrinsics.areEqual(this.message, errorEvent.message)) {
                return false;
            } else if (!Intrinsics.areEqual(this.positiveAction, errorEvent.positiveAction)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.negativeAction, errorEvent.negativeAction);
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields in order. The title's hash times 31 goes to StringHashUtils.combine
        // with the message, the positive action's hash is added, that sum is multiplied by 31, and
        // the negative action's hash is added. Title and both actions are dereferenced, so they
        // must be non-null to hash.
        return ((((StringHashUtils.combine(this.message, this.title.hashCode() * 31, 31) + this.positiveAction.hashCode()) * 31) + this.negativeAction.hashCode()));
    }

    @Override
    public String toString() {
        return new StringBuilder("ErrorEvent(title=").append(this.title).append(", message=").append(this.message).append(", positiveAction=").append(this.positiveAction).append(", negativeAction=").append(this.negativeAction).append(')').toString();
    }

}
