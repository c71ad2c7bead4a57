package downloads;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppServices;

/**
 * The titles whose new issues download by themselves, per service, kept on the device. Subscribing
 * records the title (with or without its supplements) and reports success; reading the list tells
 * whether a cover should still offer the prompt.
 */
public final class AutoDownloads {
    public static final String PREFERENCES = "auto_downloads";

    private AutoDownloads() {
    }

    /**
     * An auto-download of a title on a service.
     */
    public static final class Subscription {
        public final String serviceName;
        public final String cid;
        public final boolean includeSupplements;

        public Subscription(String serviceName, String cid, boolean includeSupplements) {
            this.serviceName = serviceName;
            this.cid = cid;
            this.includeSupplements = includeSupplements;
        }
    }

    /**
     * Told how a subscription went; onError gets the message to show.
     */
    public interface Callback {
        void onError(String message);

        void onSuccess();
    }

    /**
     * The preferences are looked up through the app's context on every call.
     */
    static SharedPreferences preferences() {
        return AppServices.getInstance().getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    static String key(String cid, Service service) {
        // A missing service or service name leaves only the slash before the cid, e.g. service
        // "main" and cid "abc" give "main/abc".
        return (service != null && service.name != null ? service.name : "") + "/" + cid;
    }

    public static Subscription findSubscription(String cid, Service service) {
        if (cid == null) {
            return null;
        }
        String key = key(cid, service);
        SharedPreferences preferences = preferences();
        // Only the key's presence means the title is subscribed; the stored boolean is just the
        // supplements flag.
        if (!preferences.contains(key)) {
            return null;
        }
        // serviceName is null when no service was given, even though the key was built with
        // nothing before the slash.
        return new Subscription(service != null ? service.name : null, cid, preferences.getBoolean(key, false));
    }

    /**
     * Subscribes the title to auto-download; supplement marks a supplement's own cid, and notify
     * reports the outcome to the callback.
     */
    public static void subscribe(String cid, boolean supplement, boolean notify, boolean includeSupplements, Service service, Callback callback) {
        // A null or empty cid stores nothing and is reported as an error with an empty message.
        if (cid == null || cid.isEmpty()) {
            if (notify && callback != null) {
                callback.onError("");
            }
            return;
        }
        try {
            // apply() writes to disk in the background, so success is reported once the in-memory
            // edit is made.
            preferences().edit().putBoolean(key(cid, service), includeSupplements).apply();
        } catch (RuntimeException e) {
            if (notify && callback != null) {
                callback.onError(e.getMessage() != null ? e.getMessage() : "");
            }
            return;
        }
        if (notify && callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Removing a key that is absent changes nothing.
     */
    public static void unsubscribe(String cid, Service service) {
        preferences().edit().remove(key(cid, service)).apply();
    }
}
