package app;

import android.app.Application;

import app.core.AppInitializer;
import app.di.AppServices;
import app.theme.ViewStateUtils;

/**
 * The application: measures the display, then builds the app's process-wide services and runs
 * the start-up work.
 */
public class ReaderApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before AppServices.init, so the services and the start-up work are built with
        // the display already measured.
        ViewStateUtils.initDisplayMetrics(this);
        AppInitializer.initializeApp(AppServices.init(this));
    }
}
