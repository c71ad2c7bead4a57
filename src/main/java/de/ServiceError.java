package de;

/**
 * A failed service call: the exception that stopped it.
 */
public final class ServiceError {
    public final Exception exception;

    public ServiceError(Exception exception) {
        this.exception = exception;
    }

    public String getMessage() {
        // A null exception gives a null message instead of throwing.
        return exception == null ? null : exception.getMessage();
    }
}
