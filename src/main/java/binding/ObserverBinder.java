package binding;

import connectivity.ServicePinger;

/**
 * Binds the screens that watch the service's reachability to the pinger that checks it.
 */
public final class ObserverBinder {
    public final ServicePinger pinger;

    /**
     * The pinger whose reachability results the bound screens follow.
     */
    public ObserverBinder(ServicePinger pinger) {
        this.pinger = pinger;
    }
}
