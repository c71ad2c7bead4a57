/*
 * Publishes the first page of an article search as a successful result at offset 0, but only while
 * articleSearchResult still holds the exact Loading value set when this search started; a later
 * search replaces that value, so this page is then dropped.
 */
package app.search;

import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import java.util.List;

import app.core.Resource;
import app.issuesearch.SearchViewModel;
import app.search.model.SearchArticleParams;
import io.reactivex.functions.Consumer;

/**
 * The first page of an article search: it becomes the result, unless a newer search has started
 * since.
 */
public final class SearchResultHandler implements Consumer<List> {
    private final SearchViewModel owner;
    private final Resource.Loading startLoadingValue;
    private final SearchArticleParams params;

    public SearchResultHandler(SearchViewModel owner, Resource.Loading startLoadingValue, SearchArticleParams params) {
        this.owner = owner;
        this.startLoadingValue = startLoadingValue;
        this.params = params;
    }

    @Override
    public void accept(List articles) {
        // The comparison is by identity, so an equal but distinct Loading value from a newer
        // search does not match.
        if (owner.articleSearchResult.getValue() == startLoadingValue) {
            owner.articleSearchResult.setValue(new Resource.Success<>(new ArticlesSearchResult(articles, 0, params.query.getText()), false));
        }
    }
}
