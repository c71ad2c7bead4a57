package services;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppServices;

/**
 * The service that searches use when no other is chosen.
 */
public final class DefaultService {

    private DefaultService() {
    }

    /**
     * The active service, else the repository's default; null when there is none.
     */
    public static Service get() {
        AppServices services = AppServices.getInstance();
        // Null until the app's services and their subscription store exist.
        if (services == null || services.getSubscriptionStore() == null) {
            return null;
        }
        Service active = services.getSubscriptionStore().getActiveService();
        // The active service wins; the repository default is asked only when none is active.
        return active != null ? active : services.getSubscriptionStore().repository.getDefault();
    }
}
