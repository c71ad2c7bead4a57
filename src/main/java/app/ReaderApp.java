package app;

import android.app.Application;

/**
 * The application: starts the app's process-wide services.
 */
public class ReaderApp extends Application {
}
