package payment;

import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Actions the payment view model posts to its screen: navigate, finish, ask for a confirmation,
 * let the user pick a service, or report that the flow is complete.
 */
public abstract class PaymentAction {

    /**
     * Package-private constructor: only the classes in this package can extend it, so a screen can
     * handle every action by its type.
     */
    PaymentAction() {
    }

    /** Screens the payment flow can open. */
    public enum Screen {
        RegisterAccount
    }

    /** Opens a screen with the given arguments, expecting a result under the request code. */
    public static final class Navigate extends PaymentAction {
        public final Screen screen;
        public final Bundle args;
        /**
         * The code the result comes back under, telling the screen which request answered.
         */
        public final int requestCode;

        public Navigate(Screen screen, Bundle args, int requestCode) {
            this.screen = screen;
            this.args = args;
            this.requestCode = requestCode;
        }
    }

    /** Closes the payment screen with the given result code. */
    public static final class Finish extends PaymentAction {
        public final int resultCode;

        public Finish(int resultCode) {
            this.resultCode = resultCode;
        }
    }

    /** Asks the user to confirm; the callback gets the answer. */
    public static final class ConfirmationRequest extends PaymentAction {
        public final String message;
        /**
         * Called with the user's answer, true or false.
         */
        public final Function1<Boolean, Unit> callback;

        public ConfirmationRequest(String message, Function1<Boolean, Unit> callback) {
            this.message = message;
            this.callback = callback;
        }
    }

    /** Lets the user pick a service; the chosen one goes to onServiceSelected. */
    public static final class SelectService extends PaymentAction {
        /**
         * The screen calls it with the service the user picks.
         */
        public final Function1<Service, Unit> onServiceSelected;

        public SelectService(Function1<Service, Unit> onServiceSelected) {
            this.onServiceSelected = onServiceSelected;
        }
    }

    /** The flow is done; onComplete runs once the screen has reset its state. */
    public static final class Complete extends PaymentAction {
        public final Function0<Unit> onComplete;

        /**
         * The screen must reset its state before it calls onComplete.
         */
        public Complete(Function0<Unit> onComplete) {
            this.onComplete = onComplete;
        }
    }
}
