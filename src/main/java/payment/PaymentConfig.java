package payment;

import app.net.ApiClient;

/**
 * The payment settings that the service gives, asked through the API client.
 */
public final class PaymentConfig {
    public final ApiClient apiClient;

    /**
     * Keeps the given client; its requests go through it.
     */
    public PaymentConfig(ApiClient apiClient) {
        this.apiClient = apiClient;
    }
}
