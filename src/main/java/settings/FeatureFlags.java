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
}
