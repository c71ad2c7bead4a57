package vc;

import com.evsanor.pressreader.android.core.Service;

/**
 * Asks whether a service's server answers: the service's own server, or the app's server when the
 * service is null.
 */
public interface ReachabilityApi {
    /**
     * timeoutMillis is how long the caller lets the check wait.
     */
    boolean isReachable(Service service, int timeoutMillis);
}
