package app.search;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.ArrayList;
import java.util.List;

import com.evsanor.calgarysun.market2.R;

import app.articlesearch.ArticleQuery;
import app.books.BookRepository;
import app.config2.AppConfig;
import app.core.Resource;
import app.core.ResourceReader;
import app.issuesearch.IssueSearchService;
import app.issuesearch.SearchRepository;
import app.model.SuggestionItem;
import publications.PublicationsAdapter;

/**
 * The search screen's view model: the content search (see ContentViewModel) with the results
 * joined for the screen. publicationsResult merges the catalog's and the downloaded titles,
 * sectionsSource lists the trending and the articles' tags, found holds the titles and articles
 * of the query, and searchResultsState tells whether anything was found.
 */
public class SearchViewModel2 extends ContentViewModel {
    public final SearchRepository repository;
    /**
     * The suggestions and their list under the names the screen's observers read (the same live
     * data as the content search's).
     */
    @SuppressWarnings("unchecked")
    public final MediatorLiveData<Resource<List<SuggestionItem>>> sectionsSource = (MediatorLiveData) super.sectionsSource;
    @SuppressWarnings("unchecked")
    public final MutableLiveData<Resource<List<SuggestionItem>>> sectionItems = (MutableLiveData) super.sectionItems;
    /** The filter of the titles shown; none (all titles) on this screen. */
    public final MutableLiveData<PublicationsAdapter.Filter> publicationChanges = new MutableLiveData<>();
    /** True while a query is typed: the results show in place of the suggestions. */
    public final MutableLiveData<Boolean> searching = new MutableLiveData<>(Boolean.FALSE);
    /** The titles and then the articles that the query found. */
    public final MediatorLiveData<Resource<List<Object>>> found = new MediatorLiveData<>();

    public SearchViewModel2(SearchRepository searchRepository, BookRepository booksRepository, AppConfig appConfiguration, ResourceReader resourcesManager) {
        super(searchRepository, booksRepository, appConfiguration, resourcesManager);
        this.repository = searchRepository;
        final MediatorLiveData<Resource<PublicationsSearchResult>> publications = new MediatorLiveData<>();
        Observer<Object> mergePublications = value -> publications.setValue(buildPublicationsResult());
        publications.addSource(searchRepository.newspapersSearch, mergePublications);
        publications.addSource(searchRepository.filtersSearch, mergePublications);
        this.publicationsResult = publications;
        this.articlesResult = searchRepository.articlesLive;
        Observer<Object> buildSections = value -> super.sectionsSource.setValue(buildSectionItems());
        sectionsSource.addSource(suggestions, buildSections);
        sectionsSource.addSource(searchRepository.articleTags, buildSections);
        Observer<Object> collect = value -> found.setValue(collectFound());
        found.addSource(publicationsResult, collect);
        found.addSource(articlesResult, collect);
        loadingState.addSource(found, value -> loadingState.setValue(value instanceof Resource.Loading));
        this.searchResultsState = Transformations.map(found, new ContentMapper(this, 0));
    }

    /**
     * Searches every part for the typed text; an empty text clears the results, and the
     * trending tags show again.
     */
    public final void search(String text) {
        String query = text == null ? "" : text.trim();
        lastSearchTerm = query;
        searching.setValue(!query.isEmpty());
        if (query.isEmpty()) {
            clearSearch();
            found.setValue(new Resource.Idle<>());
            return;
        }
        applySearchQuery(query, true);
        startArticleSearch(new ArticleQuery(query, "Articles", 27));
        if (booksEnabled) {
            searchBooks(query);
        }
        if (interestsEnabled) {
            filterBooks(query);
        }
    }

    /**
     * The titles then the articles found, once both searches have answered; Loading while one
     * runs, the first failure when one failed, Idle before a search.
     */
    private Resource<List<Object>> collectFound() {
        Resource<PublicationsSearchResult> publications = publicationsResult.getValue();
        Resource<ArticlesSearchResult> articles = articlesResult.getValue();
        // before a search, or once a sign-in or sign-out dropped the lists found
        if (lastSearchTerm.isEmpty() || publications instanceof Resource.Empty || articles instanceof Resource.Empty) {
            return new Resource.Idle<>();
        }
        if (publications instanceof Resource.Error || articles instanceof Resource.Error) {
            // the first failure that says what went wrong, else that the server could not be reached
            String message = null;
            for (Resource<?> part : new Resource<?>[]{publications, articles}) {
                if (message == null && part instanceof Resource.Error && !((Resource.Error) part).message.trim().isEmpty()) {
                    message = ((Resource.Error) part).message;
                }
            }
            return new Resource.Error<>(message != null ? message : resourceManager.getString(R.string.error_contacting_server), true);
        }
        // a further page of articles keeps those loaded on screen while it loads
        boolean articlesReady = articles instanceof Resource.Success || articles instanceof Resource.Loading && articles.getData() != null;
        if (!(publications instanceof Resource.Success) || !articlesReady) {
            return new Resource.Loading<>(null, false);
        }
        List<Object> items = new ArrayList<>();
        List<CatalogItem> titles = publications.getData().getNewspapers().getData();
        if (titles != null) {
            items.addAll(titles);
        }
        if (articles.getData().getItems() != null) {
            items.addAll(articles.getData().getItems());
        }
        return new Resource.Success<>(items, false);
    }

    /** The titles of the found publications (empty before a search). */
    public final List<CatalogItem> foundTitles() {
        Resource<PublicationsSearchResult> publications = publicationsResult.getValue();
        PublicationsSearchResult result = publications == null ? null : publications.getData();
        List<CatalogItem> titles = result == null || result.getNewspapers() == null ? null : result.getNewspapers().getData();
        return titles == null ? new ArrayList<>() : titles;
    }

    /** The recent issues of the titles found (empty before a search). */
    public final List<IssueSearchService.IssueResult> recentIssues() {
        Resource<List<IssueSearchService.IssueResult>> issues = repository.issuesResult.getValue();
        List<IssueSearchService.IssueResult> found = issues instanceof Resource.Success ? issues.getData() : null;
        return found == null ? new ArrayList<>() : found;
    }

    /** The found articles (empty before a search). */
    public final List<Object> foundArticles() {
        Resource<ArticlesSearchResult> articles = articlesResult.getValue();
        List items = articles == null || articles.getData() == null ? null : articles.getData().getItems();
        return items == null ? new ArrayList<>() : new ArrayList<Object>(items);
    }

    /**
     * The injector's form (ProviderFactory): a search over the repository and with the resources of
     * the given content model.
     */
    public SearchViewModel2(IssueSearchService issueSearch, BookRepository booksRepository, AppConfig appConfiguration,
            app.core.ContentViewModel content) {
        this(content.searchRepository, booksRepository, appConfiguration, content.resourceManager);
    }
}
