/*
 * Handles a failed article search by replacing the view model's article result with an error that
 * carries the localized server-contact message. It replaces the result only while the live data
 * still equals the Loading value captured when that search started. A failure from an outdated
 * request therefore leaves a newer search's state alone.
 */
package app.issuesearch;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import java.util.Objects;

import app.core.Resource;
import app.di.AppServices;

public final class SearchErrorHandler implements io.reactivex.functions.Consumer {
    public final int kind;
    public final SearchViewModel owner;
    /**
     * The Loading instance set when the search began, compared with Objects.equals against the
     * current live value.
     */
    public final Resource.Loading startLoadingValue;

    public SearchErrorHandler(SearchViewModel searchViewModel, Resource.Loading loading, int kind) {
        this.kind = kind;
        this.owner = searchViewModel;
        this.startLoadingValue = loading;
    }

    /** A handler of the trending tags' request, which no search result waits for. */
    public SearchErrorHandler(SearchViewModel searchViewModel, int kind) {
        // With a null start value, the check in accept passes only while the live data holds null.
        this(searchViewModel, null, kind);
    }

    @Override
    public final void accept(Object object) {
        int kind = this.kind;
        if (kind != 0) {
            // Only report the error if no newer search replaced this one.
            if (Objects.equals(this.owner.articleSearchResult.getValue(), this.startLoadingValue)) {
                androidx.lifecycle.MutableLiveData<Resource<ArticlesSearchResult>> articleSearchResult = this.owner.articleSearchResult;
                // The text comes from the string resource, read through the application-wide
                // context in AppServices.
                String errorMessage = AppServices.getInstance().context.getString(R.string.error_contacting_server);
                articleSearchResult.setValue(new Resource.Error<>(errorMessage, true, null, false, 12));
            }
        } else {
            if (Objects.equals(this.owner.articleSearchResult.getValue(), this.startLoadingValue)) {
                androidx.lifecycle.MutableLiveData<Resource<ArticlesSearchResult>> articleSearchResult = this.owner.articleSearchResult;
                String errorMessage = AppServices.getInstance().context.getString(R.string.error_contacting_server);
                articleSearchResult.setValue(new Resource.Error<>(errorMessage, true, null, false, 12));
            }
        }
    }
}
