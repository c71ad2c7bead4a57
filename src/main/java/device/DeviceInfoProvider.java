package device;

import android.content.Context;

/**
 * The device's description (model, system, screen) for the service's requests.
 */
public final class DeviceInfoProvider {
    public final Context context;

    /**
     * The context is kept as given, so an activity passed here stays referenced as long as the
     * provider does.
     */
    public DeviceInfoProvider(Context context) {
        this.context = context;
    }
}
