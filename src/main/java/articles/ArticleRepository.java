package articles;

import app.analytics.TrackerDispatcher;
import app.config2.AppConfig;
import app.config2.AppSettings;

/**
 * Repository of articles built by the injector (SwitchProvider case 3) with the app
 * configuration, the user's settings and the analytics dispatcher.
 */
public final class ArticleRepository {
    public final AppConfig appConfig;
    public final AppSettings appSettings;
    public final TrackerDispatcher trackerDispatcher;

    /**
     * Holds its three dependencies and no other state.
     */
    public ArticleRepository(AppConfig appConfig, AppSettings appSettings, TrackerDispatcher trackerDispatcher) {
        this.appConfig = appConfig;
        this.appSettings = appSettings;
        this.trackerDispatcher = trackerDispatcher;
    }
}
