package app.settings;

import app.config2.AppConfig;
import app.config2.AppSettings;

/** Presents the user's settings (AppSettings) as the app's configuration allows them. */
public final class SettingsPresenter {
    public final AppSettings settings;
    public final AppConfig config;

    /**
     * Both objects are kept as given, with no null check and no copy.
     */
    public SettingsPresenter(AppSettings settings, AppConfig config) {
        this.settings = settings;
        this.config = config;
    }
}
