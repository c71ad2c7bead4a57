package app.premium;

import android.os.Bundle;

/**
 * One-time events that the payment view models send to their screen.
 */
public abstract class PaymentEvent {

    /**
     * Package-private, so only classes in app.premium can extend it.
     */
    PaymentEvent() {
    }

    /**
     * Screens the payment flow opens.
     */
    public enum Destination {
        AuthorizeAccount,
        RegisterAccount,
        Payment,
        PaymentConfirmation
    }

    /**
     * Opens a screen with the arguments, expecting a result under the request code.
     */
    public static final class Navigate extends PaymentEvent {
        public final Destination destination;
        public final Bundle extras;
        /**
         * The code the opener's result handling must match; openPayment uses 2003.
         */
        public final int requestCode;

        public Navigate(Destination destination, Bundle extras, int requestCode) {
            this.destination = destination;
            this.extras = extras;
            this.requestCode = requestCode;
        }
    }

    /**
     * A purchase failed; message is the text to show.
     */
    public static final class Error extends PaymentEvent {
        /**
         * May be null, for example when EventPresenter has no resources.
         */
        public final String message;

        public Error(String message) {
            this.message = message;
        }
    }

    /**
     * The purchase is done; openIssue tells whether the bought issue opens now.
     */
    public static final class Completed extends PaymentEvent {
        /**
         * Callers in PaymentViewModel pass openIssueOnSuccess combined in.
         */
        public final boolean openIssue;

        public Completed(boolean openIssue) {
            this.openIssue = openIssue;
        }
    }
}
