package app.issuesearch;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import app.articlesearch.ArticleQuery;
import app.core.Resource;
import app.issues.IssueListItem;
import app.search.model.IssueItem;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import listitems.Block;
import publications.ArticleSearchViewModel;
import services.DefaultService;

/**
 * The state of a search that its request handlers write: the trending tags (issues), the list of
 * issues under its header, the recent issues found (issuesResult), and the articles found (the
 * same live data as results) with the paging of their search.
 */
public class SearchViewModel extends ArticleSearchViewModel {
    public Resource<List<IssueItem>> issues = new Resource.Idle<>();
    public Resource<List<IssueListItem>> issueList = new Resource.Idle<>();
    public final MutableLiveData<Resource<ArticlesSearchResult>> articleSearchResult = results;
    public final MutableLiveData<Resource<List<IssueSearchService.IssueResult>>> issuesResult = new MutableLiveData<>(new Resource.Idle<>());
    /** The requests of the search; a new search clears them. */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final CompositeDisposable issueDisposables = new CompositeDisposable();
    /** The paging token of the article search's answers, when the service sends one. */
    public int continuationToken;
    /** The words the service searched the articles for, the query first. */
    public List queryTokens = new ArrayList();
    /** The order of the articles: relevance, or "date". */
    public String filter = "relevance";
    /** The offset of the next page of articles. */
    public int articlesPaging;
    public Service service = DefaultService.get();

    public SearchViewModel() {
        results.setValue(new Resource.Idle<>());
    }

    /**
     * A page of the articles that match the query (GET search/v1/articles?q=&offset=&limit=&sort=),
     * answered on the main thread.
     */
    public Single<List<Block>> createRequest(ArticleQuery query, int limit, int offset, String sort) {
        final Service service = this.service;
        final SearchResponseMapper mapper = new SearchResponseMapper(this, 0);
        Single<JsonElement> response = Single.defer(() -> {
            ServiceRequest request = new ServiceRequest(service, "search/v1/articles");
            request.uriBuilder.appendQueryParameter("q", query.getText());
            request.uriBuilder.appendQueryParameter("offset", String.valueOf(offset));
            request.uriBuilder.appendQueryParameter("limit", String.valueOf(limit));
            request.uriBuilder.appendQueryParameter("sort", sort);
            return request.get();
        });
        return response.map(json -> (List<Block>) mapper.apply(json))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(articles -> articlesPaging = offset + articles.size());
    }
}
