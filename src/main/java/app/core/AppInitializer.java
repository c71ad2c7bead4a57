/*
 * Runs startup work from the shared services: logs the version, touches VersionChecker, enables
 * WebView cookies and schedules a deferred task on the main handler. On Android 8.0 (API 26) and
 * above it also creates four notification channels and makes the general one the default channel
 * for Google Play services. A channel is built only when no channel with its id exists, so
 * repeated calls leave existing channels as they are.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.util.PlatformVersion;
import com.evsanor.calgarysun.market2.R;

import java.util.Objects;

import app.di.AppServices;
import app.handlers.Logger;
import startup.DeferredInitTask;
import threading.Handlers;

public class AppInitializer {


    /**
     * Initializes components required for application work.
     *
     * @param services the shared services object.
     */
    public static void initializeApp(AppServices services) {
        final Context context = services.appContext;

        Logger.d(context.getString(R.string.app_name), "Started version " + services.appPreferences.versionName);
        // records when this version was installed, once per version
        VersionChecker.getInstance();

        // Any failure while configuring cookies is swallowed, so startup goes on without those
        // settings.
        try {
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.setAcceptFileSchemeCookies(true);
        } catch (Throwable t) { }

        // DeferredInitTask.INSTANCE runs 10000 ms, ten seconds, after this call, on the main
        // thread.
        Handlers.getMainHandler().postDelayed(DeferredInitTask.INSTANCE, 10000L);
        // create channels
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {

                String channelId = "com.evsanor.pressreader.android.channel";

                // Only a missing channel is built, so a channel that already exists keeps its
                // current settings.
                NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
                if (channel == null) {
                    // The general channel uses default importance, with lights on in the app's
                    // green colour.
                    channel = new NotificationChannel(channelId, context.getString(R.string.general), NotificationManager.IMPORTANCE_DEFAULT);
                    channel.enableLights(true);
                    channel.setLightColor(context.getColor(R.color.pressreader_main_green));
                    notificationManager.createNotificationChannel(channel);
                }
                channelId = "com.evsanor.pressreader.android.channel_radio";
                if (notificationManager.getNotificationChannel(channelId) == null) {
                    // The listen and download channels use low importance and no light colour; the
                    // breaking news channel below uses high importance and the green light colour.
                    channel = new NotificationChannel(channelId, context.getString(R.string.btn_listen), NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(channel);
                }

                channelId = "com.evsanor.pressreader.android.channel_download";
                if (notificationManager.getNotificationChannel(channelId) == null) {
                    channel = new NotificationChannel(channelId, context.getString(R.string.btn_downloading), NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(channel);
                }

                channelId = "com.evsanor.pressreader.android.channel_breaking_news";
                if (notificationManager.getNotificationChannel(channelId) == null) {
                    channel = new NotificationChannel(channelId, context.getString(R.string.breaking_news), NotificationManager.IMPORTANCE_HIGH);
                    channel.setLightColor(context.getColor(R.color.pressreader_main_green));
                    notificationManager.createNotificationChannel(channel);
                }
            }

            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            Objects.requireNonNull(availability);
            // PlatformVersion.isAtLeastO tests the same API level as the enclosing check. The
            // block requires the general channel to exist: requireNonNull throws
            // NullPointerException if the notification service or that channel is missing.
            if (PlatformVersion.isAtLeastO()) {
                Object systemService = context.getSystemService(Context.NOTIFICATION_SERVICE);
                Objects.requireNonNull(systemService, "null reference");
                NotificationManager notificationManager2 = (NotificationManager) systemService;

                String channelId2 = "com.evsanor.pressreader.android.channel";

                NotificationChannel channel2 = notificationManager2.getNotificationChannel(channelId2);
                Objects.requireNonNull(channel2, "null reference");
            }

            // Sets the default notification channel used by Google Play services.
            final String defaultNotificationChannelId = "com.evsanor.pressreader.android.channel";
            // The setter writes the id under the library's own lock.
            availability.setDefaultNotificationChannelId(context, defaultNotificationChannelId);
        }

    }
}
