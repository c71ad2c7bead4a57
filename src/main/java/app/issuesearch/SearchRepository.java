/*
 * Holds the searches of one search screen and starts them from typed input. Params pushed into
 * searchParamsUpdates are debounced and shared on the main thread between three listeners, two
 * SearchLoadCallback instances and the tag loader, so one pause in typing starts all of them
 * together. The sort order, the service and the result holders live in inherited SearchViewModel
 * fields, which the setters and dropResults update. dropResults cancels every request and empties
 * every result, and clear stops the listening for good.
 */
package app.issuesearch;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.net.TagsResponse;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.articlesearch.ArticleQuery;
import app.articlesearch.ArticleSearchParams;
import app.core.Resource;
import app.sorting.SortOptions;
import bus.EventBus;
import events.LoginEvent;
import events.LogoutEvent;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import listitems.Block;
import services.DefaultService;
import subscription.ui.LiveDataUtil;

/**
 * What the search screen searches: the titles of the catalog (publicationsSearch) and of the
 * downloaded issues (downloadedSearch), the articles (search/v1/articles, a page at a time) with
 * their tags, the recent issues of the matching titles, and the trending tags. Each screen holds
 * its own; a sign-in or sign-out drops the lists found, which belong to the reader who searched.
 */
public final class SearchRepository extends SearchViewModel {
    public final int articlesPageSize = 20;
    /** How long typing must pause before a search starts, in ms. */
    public final long debounceTime = 300L;
    /**
     * Holds only the tag request; each new search clears it first, so an older answer never
     * overwrites a newer search's tags.
     */
    public final CompositeDisposable articlesDisposables = new CompositeDisposable();
    /** The repository's own listening: to the typed searches and to sign-in and sign-out. */
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    public final PublicationsSearchViewModel publicationsSearch = new PublicationsSearchViewModel(0, 1);
    public final NewspaperSearchViewModel downloadedSearch = new NewspaperSearchViewModel();
    /**
     * The two title searches' results, under the names SearchViewModel2 merges.
     */
    public final LiveData<Resource<PublicationsSearchResult>> newspapersSearch = publicationsSearch.resultLiveData;
    public final LiveData<Resource<PublicationsSearchResult>> filtersSearch = downloadedSearch.resultLiveData;
    public Resource catalogResult = new Resource.Idle<>();
    public Resource tagsResult = new Resource.Idle<>();
    /**
     * The same live data as the inherited results, so resetting results in dropResults empties
     * this too.
     */
    public final MutableLiveData<Resource<ArticlesSearchResult>> articlesLive = results;
    public final MutableLiveData<Resource<List<TagsResponse.ArticleTag>>> articleTags = new MutableLiveData<>();
    /**
     * Each value pushed here starts a search once typing pauses for debounceTime.
     */
    public final PublishSubject<ArticleSearchParams> searchParamsUpdates = PublishSubject.create();
    /** The order of the articles (see filter). */
    public String articlesFilter = filter;
    public String query = "";

    public SearchRepository() {
        // Worked: params pushed at 0, 100 and 200 ms pass once, at about 500 ms, carrying the last
        // value. share() gives all three subscribers one debounce, so they get the same params at
        // the same moment.
        Observable<ArticleSearchParams> typed = searchParamsUpdates.debounce(debounceTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).share();
        // the articles and their tags, then the recent issues of the titles that match
        subscriptions.add(typed.subscribe(new SearchLoadCallback(this, 1)));
        subscriptions.add(typed.subscribe(this::loadArticleTags));
        // This callback gets only the query's text.
        subscriptions.add(typed.map(params -> params.query.getText()).subscribe(new SearchLoadCallback(this, 2)));
        // Sign-out and sign-in both lead to dropResults on the main thread.
        subscriptions.add(EventBus.instance.listen(LogoutEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> dropResults()));
        subscriptions.add(EventBus.instance.listen(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> dropResults()));
    }

    /** The order of the articles, as the search results' sorting spinner shows it. */
    public SortOptions.Sorting getSortOrder() {
        // Any filter other than date, null included, reads as Relevance.
        return "date".equals(filter) ? SortOptions.Sorting.Date : SortOptions.Sorting.Relevance;
    }

    /** Lists the articles of the next search, and their further pages, in this order. */
    public void setSortOrder(SortOptions.Sorting order) {
        filter = order == SortOptions.Sorting.Date ? "date" : "relevance";
        articlesFilter = filter;
    }

    /** The text of a search used in messages. */
    public String getNewspaperResults() {
        return query;
    }

    /** The tags of the articles that match the params' text; an empty text has none. */
    private void loadArticleTags(ArticleSearchParams params) {
        articlesDisposables.clear();
        String text = params.query.getText();
        // Text of only spaces sends no request and sets Idle.
        if (text.trim().isEmpty()) {
            articleTags.setValue(new Resource.Idle<>());
            return;
        }
        articleTags.setValue(new Resource.Loading<>(null, false));
        // A failed request ends as Success with an empty list, so the screen shows no tags rather
        // than an error.
        articlesDisposables.add(TagsResponse.articleTags(text, service, 8).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tags -> articleTags.setValue(new Resource.Success<>(tags, false)),
                        error -> articleTags.setValue(new Resource.Success<>(new ArrayList<>(), false))));
    }

    /** A page of the articles that match the query, from the offset on (see createRequest). */
    public Single<List<Block>> searchArticles(ArticleQuery query, int limit, int offset, String sort) {
        return createRequest(query, limit, offset, sort);
    }

    /** Forgets the lists found, as the reader they were found for signs in or out. */
    public void dropResults() {
        // Running requests are cancelled before the results are reset, so no late answer refills a
        // list just emptied; the service is then taken again from DefaultService for the reader
        // now signed in or out.
        disposables.clear();
        articlesDisposables.clear();
        issueDisposables.clear();
        publicationsSearch.reset();
        publicationsSearch.clearResults();
        downloadedSearch.cancelSearchJob();
        downloadedSearch.resetFilter();
        catalogResult = new Resource.Idle<>();
        tagsResult = new Resource.Idle<>();
        issues = new Resource.Idle<>();
        LiveDataUtil.reset(results);
        LiveDataUtil.reset(articleTags);
        LiveDataUtil.reset(issuesResult);
        service = DefaultService.get();
    }

    /** Stops the repository's own listening, as the view model that owns it is cleared. */
    public void clear() {
        // A disposed CompositeDisposable disposes anything added to it later, so the repository
        // can't listen again after this.
        subscriptions.dispose();
    }
}
