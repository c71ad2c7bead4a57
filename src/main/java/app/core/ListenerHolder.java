package app.core;

import app.events.ReleasableListener;

/**
 * Holds the one listener of a screen's view model; setting another (or null) releases the one
 * held before.
 */
public final class ListenerHolder {
    public Object listener;

    public void set(Object listener) {
        Object previous = this.listener;
        // Setting the same listener again does not release it; other kinds of listener are just
        // replaced.
        if (previous instanceof ReleasableListener && previous != listener) {
            ((ReleasableListener) previous).release();
        }
        this.listener = listener;
    }

    public Object get() {
        return listener;
    }
}
