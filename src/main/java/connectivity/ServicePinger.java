package connectivity;

import app.core.ServiceReachabilityChecker;

/**
 * Checks, through the reachability checker, whether the app's service answers.
 */
public final class ServicePinger {
    public final ServiceReachabilityChecker checker;

    public ServicePinger(ServiceReachabilityChecker checker) {
        this.checker = checker;
    }
}
