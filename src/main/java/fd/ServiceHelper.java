package fd;

import com.evsanor.pressreader.android.core.Service;

import app.core.SubscriptionStore;

/**
 * Gives the book services the service (and with it the sign-in) that their requests go out for.
 */
public final class ServiceHelper {
    public final SubscriptionStore serviceManager;

    public ServiceHelper(SubscriptionStore serviceManager) {
        this.serviceManager = serviceManager;
    }

    public Service getCurrentService() {
        // Read on each call, so every request goes out for the service current at that moment.
        return serviceManager.getCurrentService();
    }
}
