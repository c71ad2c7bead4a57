package removal;

import app.library.view.CallbackDispatcher;
import bus.EventBus;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import library.RemoveEvent;

/**
 * Waits for the next removal from My Library: emits that RemoveEvent and completes.
 */
public final class IssueRemovalTask implements ObservableOnSubscribe<RemoveEvent> {
    public ObservableEmitter<RemoveEvent> emitter;

    @Override
    public void subscribe(ObservableEmitter<RemoveEvent> emitter) {
        // Kept so the dispatcher, which is given this task, can emit to the subscriber.
        this.emitter = emitter;
        // Disposing the emitter also disposes the bus subscription, so a subscriber that stops
        // listening leaves no listener behind.
        emitter.setDisposable(EventBus.instance.listen(RemoveEvent.class).subscribe(new CallbackDispatcher(this)));
    }
}
