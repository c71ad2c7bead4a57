package threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared handlers; the main one posts to the UI thread.
 */
public final class Handlers {
    private static Handler mainHandler;

    private Handlers() {
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
