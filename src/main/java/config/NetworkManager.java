package config;

import android.content.SharedPreferences;

import java.io.File;

import app.config2.AppSettings;
import io.reactivex.subjects.BehaviorSubject;
import services.NetworkState;

/**
 * The user's network settings, kept in the app's preferences, and the current connectivity. It is
 * also the app's settings store (callers read it as {@link AppSettings}), so the preferences are
 * reachable as preferences, prefs and store.
 */
public class NetworkManager extends AppSettings {
    public static final String KEY_MOBILE_DATA = "mobile_data_enabled";

    public static final String KEY_DOWNLOAD_DIR = "download_dir";

    public static final String KEY_PLAYBACK_SPEED = "playback_speed";

    /**
     * Folder the user picked for downloaded issues, from the "download_dir" preference; null
     * keeps issues in the app's data folder.
     */
    public File downloadDir;

    public NetworkManager(SharedPreferences preferences) {
        super(preferences, null);
        // Read once here; a later change to the preference does not reach downloadDir until a new
        // manager is made.
        String downloadPath = preferences.getString(KEY_DOWNLOAD_DIR, null);
        this.downloadDir = downloadPath == null ? null : new File(downloadPath);
    }

    /**
     * Whether the user allows downloads over mobile data; allowed unless switched off.
     */
    public boolean isMobileDataEnabled() {
        // With no stored value this is true, so downloads over mobile data are allowed.
        return preferences.getBoolean(KEY_MOBILE_DATA, true);
    }

    public boolean isConnected() {
        return NetworkState.isConnected();
    }

    /**
     * Connected, and the build does not run in offline mode.
     */
    public boolean isOnline() {
        // offlineMode is checked first, so in offline mode the connectivity check never runs.
        return !NetworkState.offlineMode && isConnected();
    }

    public boolean isOffline() {
        return !isOnline();
    }

    /**
     * Audio playback speed in percent (100 is normal speed), from the "playback_speed" preference.
     */
    public int getPlaybackSpeed() {
        // Example: 150 means one and a half times normal speed; with no stored value it is 100.
        return preferences.getInt(KEY_PLAYBACK_SPEED, 100);
    }

    public void setPlaybackSpeed(int speed) {
        // apply writes to disk in the background, but the next read already sees the new value.
        preferences.edit().putInt(KEY_PLAYBACK_SPEED, speed).apply();
    }

    public static final String KEY_CLEANUP_PERIOD = "auto_cleanup_period";

    /**
     * After how many days from its issue date a downloaded issue is deleted (-1: never); the
     * build's default until the reader picks one in My Library.
     */
    public int getCurrentValue() {
        app.di.AppServices services = app.di.AppServices.getInstance();
        // Without app services or settings, the default is -1, so issues are never deleted.
        int fallback = services != null && services.getSettings() != null ? services.getSettings().settingsOptions.getAutoCleanupDefault() : -1;
        // A stored value always wins over the build's default.
        return preferences.getInt(KEY_CLEANUP_PERIOD, fallback);
    }

    public void setCurrentValue(int days) {
        preferences.edit().putInt(KEY_CLEANUP_PERIOD, days).apply();
    }

    public static final String KEY_ONBOARDING_PASSED = "is_onboarding_passed";

    /** Whether onboarding is passed; a new value on every change (see notifyOnboardingChanged). */
    public final BehaviorSubject<Boolean> onboardingChanges = BehaviorSubject.create();

    /** Whether the user has passed onboarding on this device. */
    public boolean isOnboardingPassed() {
        return preferences.getBoolean(KEY_ONBOARDING_PASSED, false);
    }

    /** Marks onboarding as passed and tells the listeners. */
    public void completeOnboarding() {
        preferences.edit().putBoolean(KEY_ONBOARDING_PASSED, true).apply();
        // The flag is written before the notify, so listeners read true.
        notifyOnboardingChanged();
    }

    /** Forgets that onboarding was passed, so it runs again. */
    public void resetOnboarding() {
        // Nothing is sent here; listeners keep the old flag until refresh or
        // notifyOnboardingChanged runs.
        preferences.edit().remove(KEY_ONBOARDING_PASSED).apply();
    }

    /** Tells the listeners the settings' state again (the onboarding's passed flag). */
    public void refresh() {
        notifyOnboardingChanged();
    }

    /** Sends the current passed flag to the listeners of onboardingChanges. */
    public void notifyOnboardingChanged() {
        onboardingChanges.onNext(isOnboardingPassed());
    }

    /**
     * Whether the app may use the network for background work now; a screen that must not be
     * disturbed (a form being edited) turns it off while it is shown.
     */
    public volatile boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
