package bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app-wide event bus: post() sends an event to everyone listening for its class at that
 * moment (there is no replay). Callers reach the one bus under several names (instance, INSTANCE,
 * DEFAULT, bus) and listen under several names (listen, observe, ofType, on, forType, eventsOf).
 */
public final class EventBus {
    /**
     * All four names point to one bus, so a post through any of them reaches listeners on all of
     * them.
     */
    public static final EventBus instance = new EventBus();
    public static final EventBus INSTANCE = instance;
    public static final EventBus DEFAULT = instance;
    public static final EventBus bus = instance;
    /** The bus itself, under the names the purchase and download code post through. */
    public final EventBus events = this;
    public final EventBus publisher = this;
    public final EventBus relay = this;

    // Serialized, so events may be posted from any thread.
    public final EventSubject subject = new EventSubject();

    public void post(Object event) {
        // Only current listeners receive the event. With none, it is lost.
        subject.onNext(event);
    }

    /**
     * Same as post().
     */
    public void publish(Object event) {
        post(event);
    }

    /**
     * The events of the given class (and its subclasses), from now on.
     */
    public <T> Observable<T> listen(Class<T> type) {
        // ofType matches by instance check, so a listener for a superclass also receives its
        // subclasses' events.
        return subject.ofType(type);
    }

    public <T> Observable<T> observe(Class<T> type) {
        return listen(type);
    }

    public <T> Observable<T> ofType(Class<T> type) {
        return listen(type);
    }

    public <T> Observable<T> on(Class<T> type) {
        return listen(type);
    }

    public <T> Observable<T> forType(Class<T> type) {
        return listen(type);
    }

    public <T> Observable<T> eventsOf(Class<T> type) {
        return listen(type);
    }
}
