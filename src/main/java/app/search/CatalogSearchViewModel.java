/*
 * Holds a catalog title search handler and re-runs it through an event subscription. The
 * subscription starts in the constructor and lasts until clear is called.
 */
package app.search;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.events.ServiceChangedEvent;
import app.issuesearch.NewspaperSearchViewModel;
import app.library.view.CallbackDispatcher;
import bus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The catalog's title search; when the service in use changes, a search with text runs again.
 */
public final class CatalogSearchViewModel {
    public final NewspaperSearchViewModel searchHandler = new NewspaperSearchViewModel(true, false, false, false, true, 14);
    public final CompositeDisposable disposables = new CompositeDisposable();

    public CatalogSearchViewModel() {
        // ServiceChangedEvent is handled on the main thread by a CallbackDispatcher that holds
        // this model.
        disposables.add(EventBus.instance.listen(ServiceChangedEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackDispatcher(this)));
    }

    public NewspaperFilter getFilter() {
        return searchHandler.filter;
    }

    public void clear() {
        // Ends the event subscription; without this call the model keeps receiving service
        // changes.
        disposables.clear();
    }
}
