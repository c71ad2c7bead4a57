package app.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.config2.AppConfig;
import app.core.Resource;
import app.issuesearch.NewspaperSearchViewModel;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The title search screen's model (PublicationsSearchController): the search of titles it runs
 * (searchSource, which is also the repository that reruns a query), the filter the screen was
 * opened with, and the titles found as the list shows them (results).
 */
public final class PublicationsSearchViewModel extends ViewModel {
    public final NewspaperSearchViewModel searchSource;
    /**
     * The same object as searchSource, under a second name. Rerunning a query through it acts on
     * searchSource's own search and filter.
     */
    public final NewspaperSearchViewModel repository;
    public final AppConfig config;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** The filter the screen was opened with; null until the screen sets it, once. */
    public NewspaperFilter filter;
    /** Whether only titles are searched (the screen's onlyTitles argument). */
    public boolean onlyTitles;
    /** The found titles, mapped from searchSource's results (set by the screen). */
    public LiveData<Resource<PublicationsSearchResults>> results = new MutableLiveData<>();
    /** The text of the search whose titles were last mapped. */
    public String lastQuery;
    /** The thumbnail of the active service, loaded as the screen opens. */
    public String thumbnailUrl;

    public PublicationsSearchViewModel(NewspaperSearchViewModel searchSource, AppConfig config) {
        this.searchSource = searchSource;
        this.repository = searchSource;
        this.config = config;
    }

    public LiveData<Resource<PublicationsSearchResults>> getResults() {
        return results;
    }

    public NewspaperFilter getFilter() {
        return filter;
    }

    /** The filter of the search under way (its query is the text searched for). */
    public NewspaperFilter getRequest() {
        // The filter of the search under way is read from the shared search, not from the filter
        // the screen was opened with.
        return repository.filter;
    }

    /** The text searched for; empty before any. */
    public String getQuery() {
        String query = getRequest().query;
        // A search with no query text reads as empty text.
        return query != null ? query : "";
    }

    @Override
    protected void onCleared() {
        // This model's own subscriptions are disposed first, then the shared search. The search
        // cannot run again after this.
        disposables.dispose();
        searchSource.dispose();
    }
}
