package settings;

import app.config2.AppConfig;

/**
 * The app's feature switches, from its configuration.
 */
public class FeatureFlags {
    public final AppConfig appConfig;

    public FeatureFlags(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    /** Whether title searches are narrowed to the regions the reader chose (region_filter_enabled). */
    public boolean isRegionFilterEnabled() {
        // Read from the app's resources on every call rather than cached.
        return appConfig.getContext().getResources().getBoolean(com.evsanor.calgarysun.market2.R.bool.region_filter_enabled);
    }
}
