package payment;

/**
 * Told when the payment details of an account are ready, or that loading them should be retried.
 */
public interface PaymentReadyListener {
    void onPaymentReady();

    /**
     * Called instead of onPaymentReady when loading should be tried again.
     */
    void onRetry();
}
