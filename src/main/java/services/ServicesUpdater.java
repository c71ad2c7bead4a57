package services;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * Tells the screens that follow the session which services it holds now, each time the session
 * is refreshed.
 */
public final class ServicesUpdater {
    /** A screen that follows the session's services; it gets the list of services. */
    public interface ServiceListConsumer {
        void accept(Object services);
    }

    /**
     * Not replayed: a screen that subscribes after a publish waits for the next one.
     */
    private final PublishSubject<List<Service>> updates = PublishSubject.create();

    public Disposable subscribe(final ServiceListConsumer consumer) {
        return updates.subscribe(new Consumer<List<Service>>() {
            @Override
            public void accept(List<Service> services) {
                consumer.accept(services);
            }
        });
    }

    public void publish(List<Service> services) {
        // A copy is sent, so later changes to the caller's list don't reach subscribers. A null
        // list throws here.
        updates.onNext(new ArrayList<>(services));
    }
}
