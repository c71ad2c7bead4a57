package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.config2.AppConfig;
import app.di.AppServices;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import onboarding2.OnboardingStatus;

import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * A module object whose kind tells what it stands for (the containers hold several). As an HTTP
 * client source (kind 23, used in test mode in place of HttpClientFactory) it gives a client with
 * short timeouts and no retries, so a test fails fast instead of waiting on the network. As the
 * onboarding status store (kind 27) it keeps the onboarding outcome of each service on the device.
 */
public final class Cache implements Provider<OkHttpClient> {
    /**
     * Not read here: get and the status methods behave the same for every kind.
     */
    public final int kind;

    public Cache(int kind) {
        this.kind = kind;
    }

    @Override
    public OkHttpClient get() {
        // A new client on every call, with 5 s connect and read timeouts and no retry after a
        // failed connection.
        return new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }

    /** Preferences file of the onboarding statuses, beside the app's own preferences. */
    public static final String ONBOARDING_PREFERENCES = ".onboarding";

    /**
     * The stored onboarding status of a service (the active one when service is null), under an
     * optional key of the onboarding step; UNKNOWN when none is stored. Runs when subscribed.
     */
    public Single<OnboardingStatus> getStatus(final Service service, final String key) {
        return Single.fromCallable(new Callable<OnboardingStatus>() {
            @Override
            public OnboardingStatus call() {
                // A missing entry gives null and so UNKNOWN.
                String stored = statusPreferences().getString(statusKey(service, key), null);
                if (stored != null) {
                    // A stored name that matches no constant also gives UNKNOWN instead of an
                    // error.
                    try {
                        return OnboardingStatus.valueOf(stored);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                return OnboardingStatus.UNKNOWN;
            }
        });
    }

    /** Stores the onboarding status of a service (the active one when service is null). */
    public Completable setStatus(final OnboardingStatus status, final Service service) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                // Always written under the key without a step, so only getStatus without a key
                // reads it back. apply() updates memory at once and writes the file later.
                statusPreferences().edit().putString(statusKey(service, null), status.name()).apply();
            }
        });
    }

    /**
     * getStatus with Kotlin-style defaults: bit 1 of defaults stands for "no service given" and
     * bit 2 for "no key given".
     */
    public static Single<OnboardingStatus> getStatus(Cache cache, Service service, String key, int defaults) {
        // For example, defaults 3 drops both arguments, and 2 keeps the service but drops the key.
        return cache.getStatus((defaults & 1) != 0 ? null : service, (defaults & 2) != 0 ? null : key);
    }

    /** setStatus with Kotlin-style defaults: bit 2 of defaults stands for "no service given". */
    public static Completable setStatus(Cache cache, OnboardingStatus status, Service service, int defaults) {
        // Bit 1 is not read; only bit 2 drops the service.
        return cache.setStatus(status, (defaults & 2) != 0 ? null : service);
    }

    static SharedPreferences statusPreferences() {
        // The file is named after the app name with ".onboarding" appended.
        return AppServices.getInstance().appContext.getSharedPreferences(AppConfig.appName + ONBOARDING_PREFERENCES, Context.MODE_PRIVATE);
    }

    static String statusKey(Service service, String key) {
        // The active service is looked up when the single runs, not when it is created.
        Service target = service != null ? service : AppServices.getInstance().getSubscriptionStore().getActiveService();
        // With no service, or a service without a name, all such cases share one key.
        String name = target == null || target.name == null ? "" : target.name;
        // For example, service "abc" with key "intro" gives "status.abc.intro", and with no key
        // gives "status.abc".
        return key == null ? "status." + name : "status." + name + "." + key;
    }
}
