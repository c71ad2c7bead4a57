package analytics;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics.TrackerDispatcher;
import app.config2.AppConfig;
import app.core.ServiceRepository;
import app.handlers.Logger;
import permissions.LocationPermissionHelper;

/**
 * Registers at start, beside the log tracker, the trackers that the app's configuration enables:
 * Google Analytics (analyticsSettings.enableGoogleAnalytics with a web id), comScore (a comScore
 * publisher id), Firebase Analytics (analyticsSettings.enableFirebaseAnalytics) and the app's own
 * statistics (analyticsSettings.enableAppAnalytics). A tracker the configuration turns off is not
 * created, so it receives nothing.
 */
public final class EnabledTrackers {

    private EnabledTrackers() {
    }

    public static void register(TrackerDispatcher dispatcher, Context context, AppConfig config,
            LocationPermissionHelper locationHelper, ServiceRepository serviceRepository) {
        AppConfig.AnalyticsSettings settings = config.analyticsSettings;
        // Google Analytics needs both the switch and a web id. If either is missing, the tracker
        // is not created.
        if (settings.enableGoogleAnalytics && !TextUtils.isEmpty(settings.googleAnalyticsWebId)) {
            dispatcher.addTracker(new AnalyticsTracker2(context, config, locationHelper, serviceRepository));
        }
        // comScore depends only on a publisher id in the build parameters, not on
        // analyticsSettings.
        if (!TextUtils.isEmpty(config.oemBuildParams.getComscorePublisherId())) {
            dispatcher.addTracker(new AnalyticsTracker());
        }
        if (settings.enableFirebaseAnalytics) {
            // Added even when firebase() returns null.
            dispatcher.addTracker(new FirebaseAnalyticsTracker(firebase(context)));
        }
        if (settings.enableAppAnalytics) {
            dispatcher.addTracker(new AppAnalyticsTracker(context));
        }
    }

    /**
     * Firebase Analytics of the app; null when its measurement runtime is not in the app, and the
     * tracker then sends nothing.
     */
    public static FirebaseAnalytics firebase(Context context) {
        // Catches Throwable, not just Exception, so a class missing at runtime, which raises an
        // Error, is caught too.
        try {
            return FirebaseAnalytics.getInstance(context);
        } catch (Throwable missing) {
            Logger.log("EnabledTrackers", "Firebase Analytics is not available: " + missing);
            return null;
        }
    }
}
