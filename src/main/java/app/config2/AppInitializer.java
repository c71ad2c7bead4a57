package app.config2;

import android.content.Context;

/**
 * Start-up initialization step built by the injector (SwitchProvider case 1) with the context,
 * the app configuration and the device facts it works from.
 */
public final class AppInitializer {
    public final Context context;
    public final AppConfig appConfig;
    public final DeviceInfoSource deviceInfoSource;

    /**
     * Only keeps the three sources as given; nothing is read from them here.
     */
    public AppInitializer(Context context, AppConfig appConfig, DeviceInfoSource deviceInfoSource) {
        this.context = context;
        this.appConfig = appConfig;
        this.deviceInfoSource = deviceInfoSource;
    }
}
