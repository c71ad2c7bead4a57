package bus;

import io.reactivex.Observable;

/**
 * The app's event bus as a stream of events by type; the same events as EventBus.
 */
public final class RxBus {
    public static final RxBus instance = new RxBus();

    private RxBus() {
    }

    public <T> Observable<T> listen(Class<T> type) {
        // Goes straight to the shared EventBus, so posts through either class reach listeners of
        // both.
        return EventBus.INSTANCE.listen(type);
    }

    public void post(Object event) {
        EventBus.INSTANCE.post(event);
    }
}
