package app.location;

import app.config2.AppConfig;
import app.core.ServiceReachabilityChecker;
import permissions.LocationPermissionHelper;

/**
 * Where the device is, for the services that answer: asked through the location api when the
 * user allows location access.
 */
public final class LocationRepository {
    public final ServiceReachabilityChecker reachability;
    public final LocationPermissionHelper permissions;
    public final AppConfig config;
    public final LocationApi api;

    /**
     * Only keeps what it is given. No argument is checked, so a null one stays null until it is
     * used.
     */
    public LocationRepository(ServiceReachabilityChecker reachability, LocationPermissionHelper permissions, AppConfig config,
            LocationApi api) {
        this.reachability = reachability;
        this.permissions = permissions;
        this.config = config;
        this.api = api;
    }
}
