package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Pair;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import bus.EventBus;
import downloads.DownloadResult;
import events.LoginEvent;
import events.LogoutEvent;
import downloads.DownloadStatus;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import session.SessionState;

/**
 * Location permission and the hot zone (sponsored hotspot) the device is in, if any.
 */
public class LocationPermissionHelper {
    public final Context context;
    // Replaced as a whole when the device enters or leaves a hot zone.
    public volatile HotzoneInfo hotzoneInfo = new HotzoneInfo(null, null);

    /** Whether the app's hot spot features are on (the hotspots_enable switch). */
    public final boolean enabled;
    /** Whether the user has granted location access. */
    public final PermissionState permissionState;
    /** The device's network, which the ordering checks before it picks a service. */
    public final Network network;
    /** The state of the hot spot's downloads; not ready until the device is in a hot zone with permission. */
    public volatile DownloadStatus currentStatus = new DownloadStatus(null, false, false);

    /**
     * The reader's session as the trackers report it: the signed-in user's account and this
     * device; inactive while nobody is signed in (it follows the login and logout events).
     */
    public volatile SessionState session = new SessionState();

    /** What the device may be given on its own; an order offers trial credits only while not blocked. */
    public final access.Entitlements entitlements = new access.Entitlements();

    /** The state of the hot spot's automatic downloads, which the listeners follow. */
    private final BehaviorSubject<Pair<DownloadStatus, HotzoneInfo>> statuses = BehaviorSubject.create();
    /**
     * Holds the download subscriptions so stop can cancel them together.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public LocationPermissionHelper(Context context) {
        this.context = context;
        // parseBoolean gives false for anything but "true" in any case, so a missing or odd value
        // turns the features off; it is read once, here.
        this.enabled = Boolean.parseBoolean(context.getString(R.string.hotspots_enable));
        this.permissionState = new PermissionState(context);
        this.network = new Network();
        // Read once; each login pairs it with the signed-in account.
        final String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        EventBus.instance.listen(LoginEvent.class).subscribe(new Consumer<LoginEvent>() {
            @Override
            public void accept(LoginEvent event) {
                // A login without a service still starts a new session, with a null account.
                session = new SessionState(event.service == null ? null : event.service.getAccountId(), deviceId);
            }
        });
        EventBus.instance.listen(LogoutEvent.class).subscribe(new Consumer<LogoutEvent>() {
            @Override
            public void accept(LogoutEvent event) {
                // A logout goes back to the empty, inactive session.
                session = new SessionState();
            }
        });
    }

    /**
     * Follows the download state: the listener gets the current state at once and every later one,
     * as a Pair of the DownloadStatus and the HotzoneInfo. Disposing the result stops it.
     */
    public Disposable addListener(final Listener listener) {
        // The subject replays only the latest state; before the first updateStatus a listener gets
        // nothing until one comes. A listener that throws gets no later states.
        return statuses.subscribe(new Consumer<Pair<DownloadStatus, HotzoneInfo>>() {
            @Override
            public void accept(Pair<DownloadStatus, HotzoneInfo> status) throws Exception {
                listener.accept(status);
            }
        });
    }

    /**
     * Asks for the hot spot's documents of key for the service. The app has no source of hot spot
     * documents, so nothing arrives: the result counts 0 items.
     */
    public Single<DownloadResult> requestDownload(final Service service, final String key) {
        return Single.fromCallable(new Callable<DownloadResult>() {
            @Override
            public DownloadResult call() {
                return new DownloadResult(key, 0);
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable request) {
                // Each subscription is added so stop disposes it; finished ones stay in the set
                // until then.
                requests.add(request);
            }
        });
    }

    /** Stops the downloads that were asked for; the state stays as it is. */
    public void stop() {
        // clear disposes and empties the set, yet later requests can still be added; dispose would
        // refuse them.
        requests.clear();
    }

    /** The device entered (hotspotId set) or left (null) a hot zone. */
    public void setHotzone(HotzoneInfo info) {
        // Leaving is stored as a zone with no hotspot, so hotzoneInfo is never null.
        hotzoneInfo = info == null ? new HotzoneInfo(null, null) : info;
        updateStatus();
    }

    /** The answer of a location permission request came: the state is checked again. */
    public void onPermissionResult() {
        updateStatus();
    }

    public void onLocationRequestResult() {
        // The same recheck as onPermissionResult.
        updateStatus();
    }

    /**
     * Asks the user for location access from the activity unless it is granted already; the answer
     * reaches the activity with requestCode.
     */
    public void requestLocationPermission(Activity activity, int requestCode, Object extra) {
        // Already granted: no dialog, the state is rechecked at once.
        if (permissionState.isGranted()) {
            updateStatus();
        } else if (activity != null) {
            // Both levels are asked for; either one counts as granted in isGranted.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
        }
    }

    /** Downloads are ready while the features are on, location is granted and the device is in a hot zone. */
    void updateStatus() {
        // The volatile field is read once, so the status and the pair use the same zone even if it
        // changes meanwhile.
        HotzoneInfo zone = hotzoneInfo;
        boolean ready = enabled && permissionState.isGranted() && zone.hotspotId != null;
        // E.g. enabled, granted and in hotspot "h1" gives ("h1", true, true); outside a zone,
        // (null, false, false).
        currentStatus = new DownloadStatus(zone.hotspotId, ready, ready);
        // Each call emits, even when nothing changed, so listeners may get the same state twice.
        statuses.onNext(new Pair<>(currentStatus, zone));
    }

    /** Gets each download state (a Pair of DownloadStatus and HotzoneInfo). */
    public interface Listener {
        /**
         * Typed as Object, so the status has to be cast to Pair<DownloadStatus, HotzoneInfo>.
         */
        void accept(Object status) throws Exception;
    }

    /** A listener that the details screens implement. */
    public interface Callback extends Listener {
    }

    /** Whether location access is granted; always before Android 6, where it is given at install. */
    public static final class PermissionState {
        public final Context context;

        public PermissionState(Context context) {
            this.context = context;
        }

        public boolean isGranted() {
            // Before API 23 permissions are given at install; from then on either fine or coarse
            // location counts.
            return Build.VERSION.SDK_INT < 23
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /** The device's network connection. */
    public static final class Network {
        /** Whether the device is connected (see NetworkUtils.isNetworkConnected). */
        public boolean isAvailable() {
            return app.core.NetworkUtils.isNetworkConnected();
        }
    }

    /**
     * The current hotspot and its industry; both null outside any hot zone.
     */
    public static final class HotzoneInfo {
        /**
         * updateStatus tests only hotspotId; industry plays no part in readiness.
         */
        public final String hotspotId;
        public final String industry;

        public HotzoneInfo(String hotspotId, String industry) {
            this.hotspotId = hotspotId;
            this.industry = industry;
        }
    }
}
