package autodownload;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.core.AppConfig;
import appevents.MyLibraryItemEvent;
import bus.EventBus;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The download state of one issue as its cover shows it (the code names it SplashFragment): it
 * starts from the library's item of the issue and follows the library's item events of that issue
 * (MyLibraryEventHandler picks them: the issue's cid and date, or the cid alone for items of no
 * date). states holds the latest state.
 */
public class SplashFragment {
    public final AppConfig issue;
    public final DownloadModel model;
    public final States states = new States();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public SplashFragment(DownloadModel model) {
        this.model = model;
        this.issue = model.issue;
        // The first state is emitted before listening, so observers get one at once; later events
        // replace it.
        states.emit(currentState());
        // The handler with 0 is the filter and the handler with 1 the subscriber.
        disposables.add(EventBus.instance.listen(MyLibraryItemEvent.class)
                .filter(new MyLibraryEventHandler(this, 0))
                .subscribe(new MyLibraryEventHandler(this, 1)));
    }

    /** The state of the issue as the library holds it now. */
    public DownloadModel.Progress currentState() {
        return model.read();
    }

    /** The state of the issue from an event's item; a removed item leaves the cover without one. */
    public DownloadModel.Progress stateFor(MyLibraryItem item) {
        // An item the library no longer holds reads as NONE, whatever its own fields say.
        if (item == null || !inLibrary(item)) {
            return new DownloadModel.Progress(DownloadModel.State.NONE, 0);
        }
        return model.readItem(item);
    }

    public void dispose() {
        // clear, not dispose: the event subscription ends, but the container still takes later
        // subscriptions.
        disposables.clear();
    }

    /** The states of the cover, the latest one first to every new observer. */
    public static final class States {
        public final BehaviorSubject<DownloadModel.Progress> subject = BehaviorSubject.create();

        public void emit(DownloadModel.Progress state) {
            subject.onNext(state);
        }

        public Observable<DownloadModel.Progress> observe() {
            // A state equal to the last one, by Progress.equals, reaches observers only once.
            return subject.distinctUntilChanged();
        }
    }

    /** Whether the library still holds the item. */
    static boolean inLibrary(MyLibraryItem item) {
        app.di.AppServices services = app.di.AppServices.getInstance();
        // contains goes by the items' equals; a missing AppServices or library counts as not
        // holding the item.
        return services != null && services.getMyLibrary() != null && services.getMyLibrary().items.contains(item);
    }
}
