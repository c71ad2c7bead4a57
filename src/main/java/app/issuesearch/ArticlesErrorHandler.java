package app.issuesearch;

import com.evsanor.calgarysun.market2.R;

import app.core.Resource;
import app.di.AppServices;
import io.reactivex.functions.Consumer;

/**
 * A failed page of an article search: unless a newer search has started, the articles found so
 * far stay with the server error.
 */
public final class ArticlesErrorHandler implements Consumer<Throwable> {
    private final SearchViewModel owner;
    private final Resource.Loading startLoadingValue;
    private final int kind;

    public ArticlesErrorHandler(SearchViewModel owner, Resource.Loading startLoadingValue, int kind) {
        this.owner = owner;
        this.startLoadingValue = startLoadingValue;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        // This is an identity check. When a newer search has replaced this Loading value, its
        // error is dropped.
        if (owner.results.getValue() == startLoadingValue) {
            String message = AppServices.getInstance().context.getString(R.string.error_contacting_server);
            // The articles found so far come from the Loading value. The last flag is true only
            // for kind 0.
            owner.results.setValue(new Resource.Error<>(message, true, (com.evsanor.pressreader.android.publications.model.ArticlesSearchResult) startLoadingValue.getData(), kind == 0));
        }
    }
}
