package selection;

/**
 * Picks one of the user's services.
 */
public final class ServicePicker {
    private ServicePicker() {
    }

    /** Gets the outcome of a pick. */
    public interface Callback {
        /**
         * result is untyped, so each receiver must know what a pick delivers.
         */
        void accept(Object result);
    }
}
