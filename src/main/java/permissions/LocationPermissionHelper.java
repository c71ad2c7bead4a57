package permissions;

import android.content.Context;

/**
 * Location permission and the hot zone (sponsored hotspot) the device is in, if any.
 */
public class LocationPermissionHelper {
    public final Context context;
    // Replaced as a whole when the device enters or leaves a hot zone.
    public volatile HotzoneInfo hotzoneInfo = new HotzoneInfo(null, null);

    public LocationPermissionHelper(Context context) {
        this.context = context;
    }

    /**
     * The current hotspot and its industry; both null outside any hot zone.
     */
    public static final class HotzoneInfo {
        public final String hotspotId;
        public final String industry;

        public HotzoneInfo(String hotspotId, String industry) {
            this.hotspotId = hotspotId;
            this.industry = industry;
        }
    }
}
