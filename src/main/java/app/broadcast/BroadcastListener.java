/*
 * Base for a broadcast-driven source that keeps a set of listeners and registers a
 * ReceiverDelegate on the application context only while it is needed. The delegate forwards each
 * broadcast to the subclass's onReceive, which passes results on through dispatch.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Set;

import com.google.android.play.core.internal.ag;

public abstract class BroadcastListener {

    public final Set<Listener> listeners = new HashSet<>();

    public final IntentFilter filter;
    public final ag logger;
    public final Context appContext;
    public ReceiverDelegate receiver = null;
    public volatile boolean active = false;

    public BroadcastListener(ag logger, IntentFilter filter,
                             Context context) {
        this.logger = logger;
        this.filter = filter;

        Context candidate = context.getApplicationContext();
        appContext = candidate != null ? candidate : context;
    }

    public abstract void onReceive(Context context, Intent intent);

    public final synchronized void dispatch(Object payload) {
        // Iterating a copy lets a listener add or remove listeners from inside its own callback
        // without breaking the loop.
        Set<Listener> snapshot = new HashSet<>(listeners);
        for (Listener listener : snapshot) {
            listener.onUpdate(payload);
        }
    }

    /**
     * Registers once when active is set or any listener exists and no receiver is held;
     * unregisters and drops the receiver when neither holds, so repeated calls never register
     * twice.
     */
    public final void updateRegistration() {
        if ((active || !listeners.isEmpty()) && receiver == null) {
            receiver = new ReceiverDelegate(this);
            appContext.registerReceiver(receiver, filter);
        }

        if (!active && listeners.isEmpty() && receiver != null) {
            appContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
