package strategy;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Completable;

/**
 * Prepares a service that was just signed in to: brings the onboarding status of the device (under
 * the given key) over to the service.
 */
public interface ServiceHandler {
    /**
     * Reports the outcome through the returned Completable; key selects the device's stored
     * status.
     */
    Completable prepare(String key, Service service);
}
