package results;

/**
 * The answer to a confirmed issue order (get-issues with purchase confirmation): whether access
 * was granted, whether the order still waits for a payment challenge (with its url and order id),
 * and the service that was asked.
 */
public class IssueRequestResult<T> {
    public final T value;
    public final boolean pending;
    public final String serviceName;
    public final String challengeUrl;
    public final String orderId;
    public final boolean completed;

    /**
     * All fields are fixed at construction. challengeUrl and orderId belong to an order that is
     * pending. value's type is chosen by the caller.
     */
    public IssueRequestResult(T value, boolean pending, String serviceName, String challengeUrl, String orderId, boolean completed) {
        this.value = value;
        this.pending = pending;
        this.serviceName = serviceName;
        this.challengeUrl = challengeUrl;
        this.orderId = orderId;
        this.completed = completed;
    }

    public T getValue() {
        return value;
    }

    public boolean isPending() {
        return pending;
    }
}
