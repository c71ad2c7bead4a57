package ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler and the application context, set up once at start.
 */
public final class MainThreadHelper {
    public static Handler handler;
    public static Context context;

    private MainThreadHelper() {
    }

    public static void init(Context appContext) {
        // The application context is kept so no activity is held; a later init replaces it.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        // The handler is created only once; later calls keep the first one.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }
}
