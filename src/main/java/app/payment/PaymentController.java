package app.payment;

import java.util.List;

/**
 * Runs a payment: the subscriptions that can be bought are loaded and handed to its listener,
 * with the reference of the payment they were loaded for.
 */
public class PaymentController {
    /**
     * Fixed at construction; every load of this controller reports to this one listener.
     */
    public final Listener listener;

    public PaymentController(Listener listener) {
        this.listener = listener;
    }

    /** Told of the subscriptions loaded for a payment. */
    public interface Listener {
        void onSubscriptionsLoaded(List subscriptions, String paymentReference, boolean fromCache);
    }
}
