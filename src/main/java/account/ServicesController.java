package account;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the screens that show an account's subscription when a service's subscription data
 * changed, or that loading it failed and may be retried.
 */
public final class ServicesController {

    public interface SubscriptionListener {
        void onServiceUpdated(Service service);

        void onRetry();
    }

    /**
     * Copy-on-write, so a listener may register or unregister during a notification; each loop
     * sees the list as it was when it began.
     */
    private static final List<SubscriptionListener> listeners = new CopyOnWriteArrayList<>();

    private ServicesController() {
    }

    /**
     * A listener added twice is told of each change twice.
     */
    public static void register(SubscriptionListener listener) {
        listeners.add(listener);
    }

    public static void unregister(SubscriptionListener listener) {
        listeners.remove(listener);
    }

    public static void notifyUpdated(Service service) {
        for (SubscriptionListener listener : listeners) {
            listener.onServiceUpdated(service);
        }
    }

    public static void notifyRetry() {
        for (SubscriptionListener listener : listeners) {
            listener.onRetry();
        }
    }
}
