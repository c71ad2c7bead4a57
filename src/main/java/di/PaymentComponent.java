package di;

/**
 * The component of the payment screens: their view model factory builds the payment view model
 * with what it needs (see PaymentComponentImpl).
 */
public interface PaymentComponent {
    /**
     * Interface fields are static and final, so there is one PaymentComponentImpl, built when the
     * interface is first initialised.
     */
    PaymentComponent component = new PaymentComponentImpl();
}
