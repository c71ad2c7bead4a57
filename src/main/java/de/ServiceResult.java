package de;

/**
 * The outcome of one XML request: either the parsed response or the error that replaced it.
 */
public final class ServiceResult {
    public final XmlResponse response;
    public final ServiceError error;

    public ServiceResult(XmlResponse response) {
        this.response = response;
        this.error = null;
    }

    public ServiceResult(ServiceError error) {
        this.response = null;
        this.error = error;
    }

    /**
     * Both checks are needed: a result built from a null response has no error and still is not a
     * success.
     */
    public boolean isSuccess() {
        return error == null && response != null;
    }
}
