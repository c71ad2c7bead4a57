/*
 * Dispatches the search screen's reactive callbacks by kind: it starts an issue search from a
 * query string, starts an article search from SearchArticleParams, and records issue search
 * results or failures. Starting a search first clears the matching CompositeDisposable, so an
 * earlier request of the same type is disposed before the new one is subscribed. Article searches
 * put a Loading value on the live data and pass that same instance to their result handlers.
 */
package app.issuesearch;

import app.issuesearch.IssueSearchService;

import java.util.List;
import java.util.Objects;

import app.core.Resource;
import app.search.SearchResultHandler;
import app.search.model.IssueItem;
import app.search.model.SearchArticleParams;

public final class SearchLoadCallback implements io.reactivex.functions.Consumer {
    // Selects which of the view model callbacks this instance performs.
    public final int kind;
    public final SearchViewModel owner;

    public SearchLoadCallback(SearchViewModel searchViewModel, int kind) {
        this.kind = kind;
        this.owner = searchViewModel;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            // Reached for kind 4, which the issue search below uses as its error callback, and for
            // any kind not listed.
            default: {
                Throwable throwable = (Throwable) object;
                androidx.lifecycle.MutableLiveData<Resource<List<IssueSearchService.IssueResult>>> issuesResult = this.owner.issuesResult;
                String message = throwable.getMessage();
                String errorMessage = message == null ? "" : message;
                issuesResult.setValue(new Resource.Error<>(errorMessage, false, null, false, 12));
                break;
            }
            case 3: {
                List list = (List) object;
                androidx.lifecycle.MutableLiveData<Resource<List<IssueSearchService.IssueResult>>> issuesResult = this.owner.issuesResult;
                issuesResult.setValue(new Resource.Success<>(list, false, 2));
                break;
            }
            case 2: {
                String query = (String) object;
                if (query == null || query.length() == 0) {
                    // An empty or null query cancels any running issue search and returns the
                    // result to idle.
                    this.owner.issueDisposables.clear();
                    this.owner.issuesResult.setValue(new Resource.Idle<>());
                    break;
                }
                // clear disposes the old subscriptions but keeps the container usable for the add
                // below.
                this.owner.issueDisposables.clear();
                io.reactivex.disposables.CompositeDisposable issueDisposables = this.owner.issueDisposables;
                // At most 8 recent issues are requested, retried up to 3 times, and results are
                // delivered through AndroidSchedulers.mainThread().
                io.reactivex.Single request = IssueSearchService.searchRecentIssues(query, 8).retry(3L).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                // Kinds 3 and 4 route the outcome back into this class as success and error.
                SearchLoadCallback onSuccess = new SearchLoadCallback(this.owner, 3);
                SearchLoadCallback onError = new SearchLoadCallback(this.owner, 4);
                io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
                request.subscribe(observer);
                issueDisposables.add(observer);
                break;
            }
            case 1: {
                SearchArticleParams params = (SearchArticleParams) object;
                if (params != null) {
                    String text = params.query.getText();
                    if (text != null && text.length() != 0) {
                        // The page counter restarts at 0 for a new query, matching the 0 passed to
                        // createRequest.
                        this.owner.disposables.clear();
                        this.owner.continuationToken = 0;
                        Object current = this.owner.articleSearchResult.getValue();
                        // The live data must already hold a value, or this throws
                        // NullPointerException.
                        Objects.requireNonNull(current);
                        Resource.Loading loading = Resource.loading$default((Resource) current, null, true, 1, null);
                        this.owner.articleSearchResult.setValue(loading);
                        io.reactivex.disposables.CompositeDisposable disposables = this.owner.disposables;
                        io.reactivex.Single request = this.owner.createRequest(params.query, params.options, 0, this.owner.filter);
                        SearchResultHandler onSuccess = new SearchResultHandler(this.owner, loading, params);
                        // SearchErrorHandler compares this loading object with the live value
                        // before it writes an error.
                        SearchErrorHandler onError = new SearchErrorHandler(this.owner, loading, 1);
                        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
                        request.subscribe(observer);
                        disposables.add(observer);
                        break;
                    }
                }
                // Reached only when params is null or its query text is empty: the running search
                // is dropped and the result is set to idle.
                this.owner.disposables.clear();
                this.owner.articleSearchResult.setValue(new Resource.Idle<>());
                break;
            }
            case 0: {
                Throwable throwable = (Throwable) object;
                Resource<List<IssueItem>> issues = this.owner.issues;
                String message = throwable.getMessage();
                // Stored on the plain field, so no observer is notified.
                this.owner.issues = Resource.error$default(issues, message == null ? "" : message, false, null, false, 12, null);
            }
        }
    }
}
