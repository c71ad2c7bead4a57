package app.search;

import app.events.ServiceChangedEvent;
import app.issuesearch.NewspaperSearchViewModel;
import app.library.view.CallbackDispatcher;
import bus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A block of text search over the titles of the catalog; when the service in use changes, the
 * search runs again against the new one.
 */
public final class TextBlock {
    public final NewspaperSearchViewModel searchStore = new NewspaperSearchViewModel(true, false, false, false, true, 14);
    public final CompositeDisposable disposables = new CompositeDisposable();

    public TextBlock() {
        // Service changes are handled on the main thread. After clear, the search no longer
        // follows service changes.
        disposables.add(EventBus.instance.listen(ServiceChangedEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackDispatcher(this)));
    }

    public void search(String query) {
        // A null query searches as empty text.
        searchStore.search(query == null ? "" : query);
    }

    public void clear() {
        disposables.clear();
    }
}
