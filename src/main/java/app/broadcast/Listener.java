package app.broadcast;

/**
 * Gets what a BroadcastListener dispatches when its receiver fires.
 */
public interface Listener {

    /**
     * payload is typed Object; each listener must know what to cast it to.
     */
    void onUpdate(Object payload);
}
