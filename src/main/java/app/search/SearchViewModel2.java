/*
 * Joins the repository's searches into the fields that ContentViewModel's screen reads. The
 * catalog's and the downloaded titles merge into one publicationsResult, the articles come from
 * the repository as they are, and suggestions and article tags both feed sectionsRequest. Each of
 * the four result parts feeds updateResult and loadingState through its own SearchStateObserver,
 * so a change of any part recomputes both. search fans the typed text out to titles, articles,
 * books and interests, and the accessors read the current values, giving empty lists where nothing
 * is there. onCleared also stops the repository.
 */
package app.search;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.articlesearch.ArticleQuery;
import app.books.BookRepository;
import app.config2.AppConfig;
import app.core.Resource;
import app.core.ResourceReader;
import app.issuesearch.IssueSearchService;
import app.issuesearch.SearchRepository;
import app.content.ContentItem;
import app.model.SuggestionItem;
import publications.PublicationsAdapter;

/**
 * The search screen's view model: the content search (see ContentViewModel) with the results
 * joined for the screen. publicationsResult merges the catalog's and the downloaded titles,
 * sectionsSource (sectionsRequest) lists the trending and the articles' tags, and updateResult
 * tells, from the titles, articles, books and interests found, whether anything was found
 * (SearchStateObserver).
 */
public class SearchViewModel2 extends ContentViewModel {
    /** The kind of SearchStateObserver that states the whole search's outcome (updateResult). */
    private static final int SEARCH_STATE = 5;

    public final SearchRepository repository;
    /**
     * The suggestions and their list under the names the screen's observers read (the same live
     * data as the content search's).
     */
    @SuppressWarnings("unchecked")
    public final MediatorLiveData<Resource<List<SuggestionItem>>> sectionsSource = (MediatorLiveData) super.sectionsSource;
    @SuppressWarnings("unchecked")
    public final MutableLiveData<Resource<List<SuggestionItem>>> sectionItems = (MutableLiveData) super.sectionItems;
    /** The suggestions' list, as the search's state observers rebuild it. */
    public final MediatorLiveData<Resource<List<ContentItem>>> sectionsRequest = super.sectionsSource;
    /** The interests found, as the results' carousel of them reads them (the same live data). */
    @SuppressWarnings("unchecked")
    public final MutableLiveData<Resource<List<Object>>> bookSections = (MutableLiveData) super.bookSections;
    /** Whether the interests found count in the search's state. */
    public final boolean sectionsEnabled;
    /** The filter of the titles shown; none (all titles) on this screen. */
    public final MutableLiveData<PublicationsAdapter.Filter> publicationChanges = new MutableLiveData<>();
    /** True while a query is typed: the results show in place of the suggestions. */
    public final MutableLiveData<Boolean> searching = new MutableLiveData<>(Boolean.FALSE);

    public SearchViewModel2(SearchRepository searchRepository, BookRepository booksRepository, AppConfig appConfiguration, ResourceReader resourcesManager) {
        super(searchRepository, booksRepository, appConfiguration, resourcesManager);
        this.repository = searchRepository;
        // Copied once at construction; a later change of interestsEnabled is not followed.
        this.sectionsEnabled = interestsEnabled;
        final MediatorLiveData<Resource<PublicationsSearchResult>> publications = new MediatorLiveData<>();
        // The value passed is ignored: any change of either title search rebuilds the whole result
        // from buildPublicationsResult.
        Observer<Object> mergePublications = value -> publications.setValue(buildPublicationsResult());
        publications.addSource(searchRepository.newspapersSearch, mergePublications);
        publications.addSource(searchRepository.filtersSearch, mergePublications);
        // Both results are set before the loop below, which reads them; set after it, the loop
        // would observe the fields' earlier values.
        this.publicationsResult = publications;
        this.articlesResult = searchRepository.articlesLive;
        sectionsRequest.addSource(suggestions, new SearchStateObserver(this, SearchStateObserver.KIND_ADD_OBSERVER));
        sectionsRequest.addSource(searchRepository.articleTags, new SearchStateObserver(this, SearchStateObserver.KIND_DELETE_OBSERVER));
        // Worked: a change of bookResults runs both of its observers, so the search's state and
        // the loading state are recomputed together.
        for (LiveData<? extends Resource<?>> part : Arrays.<LiveData<? extends Resource<?>>>asList(articlesResult, publicationsResult, bookSections, bookResults)) {
            updateResult.addSource(part, new SearchStateObserver(this, SEARCH_STATE));
            loadingState.addSource(part, new SearchStateObserver(this, SearchStateObserver.KIND_LOADING_OBSERVER));
        }
    }

    /**
     * Searches every part for the typed text; an empty text clears the results, and the
     * trending tags show again.
     */
    public final void search(String text) {
        // null and text of only spaces both become empty, which clears the search.
        String query = text == null ? "" : text.trim();
        lastSearchTerm = query;
        // setValue needs the main thread, so search must be called there.
        searching.setValue(!query.isEmpty());
        if (query.isEmpty()) {
            clearSearch();
            return;
        }
        applySearchQuery(query, true);
        startArticleSearch(new ArticleQuery(query, "Articles", 27));
        // Books are searched only when enabled, and interests are filtered only when interests are
        // enabled.
        if (booksEnabled) {
            searchBooks(query);
        }
        if (interestsEnabled) {
            filterBooks(query);
        }
    }

    /** The titles of the found publications (empty before a search). */
    public final List<CatalogItem> foundTitles() {
        Resource<PublicationsSearchResult> publications = publicationsResult.getValue();
        PublicationsSearchResult result = publications == null ? null : publications.getData();
        // Any null on the path gives a new empty list.
        List<CatalogItem> titles = result == null || result.getNewspapers() == null ? null : result.getNewspapers().getData();
        return titles == null ? new ArrayList<>() : titles;
    }

    /** The recent issues of the titles found (empty before a search). */
    public final List<IssueSearchService.IssueResult> recentIssues() {
        Resource<List<IssueSearchService.IssueResult>> issues = repository.issuesResult.getValue();
        // Only a Success counts; issues still loading or failed give an empty list even when they
        // carry data.
        List<IssueSearchService.IssueResult> found = issues instanceof Resource.Success ? issues.getData() : null;
        return found == null ? new ArrayList<>() : found;
    }

    /** The found articles (empty before a search). */
    public final List<Object> foundArticles() {
        Resource<ArticlesSearchResult> articles = articlesResult.getValue();
        List items = articles == null || articles.getData() == null ? null : articles.getData().getItems();
        // Copied into a new list, so callers can change it without touching the result.
        return items == null ? new ArrayList<>() : new ArrayList<Object>(items);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Stops the repository's listening to typed searches and sign-in changes for good.
        repository.clear();
    }

    /**
     * The injector's form (ProviderFactory): a search over the repository and with the resources of
     * the given content model.
     */
    public SearchViewModel2(IssueSearchService issueSearch, BookRepository booksRepository, AppConfig appConfiguration,
            app.core.ContentViewModel content) {
        // Takes the repository and the resource manager from the given content model.
        this(content.searchRepository, booksRepository, appConfiguration, content.resourceManager);
    }
}
