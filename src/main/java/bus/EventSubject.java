package bus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The subject behind the {@link EventBus}: a serialized publish subject (events may be sent from
 * any thread and reach only current subscribers) that also takes events through publish().
 */
public final class EventSubject extends Subject<Object> {

    /**
     * toSerialized lets onNext be called from several threads without overlapping deliveries.
     */
    private final Subject<Object> delegate = PublishSubject.create().toSerialized();

    /** Sends the event to everyone subscribed now. */
    public void publish(Object event) {
        delegate.onNext(event);
    }

    @Override
    public boolean hasObservers() {
        return delegate.hasObservers();
    }

    @Override
    public boolean hasThrowable() {
        return delegate.hasThrowable();
    }

    @Override
    public boolean hasComplete() {
        return delegate.hasComplete();
    }

    @Override
    public Throwable getThrowable() {
        return delegate.getThrowable();
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        // Subscribers join the delegate, so they see only events sent after subscribing.
        delegate.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        delegate.onSubscribe(d);
    }

    @Override
    public void onNext(Object t) {
        delegate.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // onError and onComplete end the delegate. After either one, the bus delivers nothing
        // more.
        delegate.onError(e);
    }

    @Override
    public void onComplete() {
        delegate.onComplete();
    }
}
