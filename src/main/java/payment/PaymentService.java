package payment;

import app.net.ApiClient;

/**
 * The payment requests of the service, sent through the API client.
 */
public final class PaymentService {
    public final ApiClient apiClient;

    /**
     * Keeps the given client; its requests go through it.
     */
    public PaymentService(ApiClient apiClient) {
        this.apiClient = apiClient;
    }
}
