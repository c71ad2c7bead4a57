package location;

import android.content.Context;

import permissions.LocationPermissionHelper;

/**
 * The location helper as the analytics trackers take it: the hot zone the device is in.
 */
public class AnalyticsLocationPermissionHelper extends LocationPermissionHelper {
    public AnalyticsLocationPermissionHelper(Context context) {
        // Only passes the context to LocationPermissionHelper.
        super(context);
    }
}
