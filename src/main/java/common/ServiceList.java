package common;

/**
 * The services of the app as a list that others follow.
 */
public final class ServiceList {
    /**
     * The private constructor keeps the class from being made; it only holds the interface.
     */
    private ServiceList() {
    }

    /** Told each update of the list. */
    public interface ServiceListConsumer extends io.reactivex.functions.Consumer<Object> {
    }
}
