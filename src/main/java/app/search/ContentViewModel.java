/*
 * A search-screen ViewModel that pushes queries into SearchRepository's publication, downloaded
 * and article streams, and runs book and interest searches on io threads with retries and a
 * debounce delay. Results come back on the main thread and are exposed as LiveData Resource
 * states. buildPublicationsResult merges the catalog and filter searches into one result, and
 * buildSectionItems joins suggestion tags and article tags into a headed list. toBooleanResult
 * collapses a list resource into a loading, success or error flag. Subscriptions are grouped in
 * CompositeDisposables so a new search can cancel the previous one, and onCleared clears them and
 * returns repository caches to Idle.
 */
package app.search;

import android.os.Parcelable;

import app.articlesearch.ArticleQuery;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import listitems.Block;
import app.articlesearch.ArticleSearchParams;
import app.articlesearch.Tag;
import app.books.BookRepository;
import app.books.InterestsRepository;
import app.config2.AppConfig;
import model.ArticleCategory;
import app.content.ContentItem;
import model.Country;
import app.model.Language;
import filters.ViewSource;
import app.core.Resource;
import app.core.ResourceReader;
import app.di.AppServices;
import app.dispatch.CallbackDispatcher;
import app.feed.Section;
import app.issuesearch.ArticlesErrorHandler;
import app.issuesearch.NewspaperSearchViewModel;
import app.issuesearch.PublicationsSearchViewModel;
import app.issuesearch.ResultsCompletionHandler;
import app.issuesearch.SearchErrorHandler;
import app.issuesearch.SearchRepository;
import app.premium.ResultConsumer;
import app.sorting.SortOptions;
import search.SearchSuggestion;
import app.theme.ViewStateUtils;
import subscription.ui.LiveDataUtil;
import app.viewmodel.StateHelper;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.net.TagsResponse;
import com.evsanor.pressreader.android.publications.adapter.PublicationAdapter;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ContentViewModel extends ViewModel {
    public LiveData<Resource<Boolean>> searchResultsState;
    public LiveData<Resource<Boolean>> bookResultsState;
    public final BookRepository booksRepository;
    public final boolean booksEnabled;
    public final MutableLiveData<Boolean> emptyResults;
    public final MutableLiveData<Boolean> emptyQuery;
    public final MutableLiveData<Boolean> emptyState;
    public final boolean interestsEnabled;
    public final MutableLiveData<HomeFeedSection> homeFeedSelection;
    public final boolean hasMore;
    public final MediatorLiveData<Resource<Boolean>> addResult;
    public LiveData<Resource<ArticlesSearchResult>> articlesResult;
    public final MutableLiveData<Book> selectedBook;
    public final MutableLiveData<Resource<List<SearchSuggestion>>> bookSections;
    public String lastSearchTerm;
    public final MediatorLiveData<Resource<Boolean>> deleteResult;
    public final MediatorLiveData<Boolean> loadingState;
    /**
     * Reused buffer that holds the catalog's newspapers; buildPublicationsResult clears and
     * refills it each time both source searches have succeeded.
     */
    public final List<CatalogItem> newspaperResults;
    public final MediatorLiveData<Resource<Boolean>> updateResult;
    public final CompositeDisposable sectionsDisposables;
    public final MutableLiveData<Resource<List<Book>>> bookResults;
    public MutableLiveData<Resource<List<Tag>>> suggestions;
    public InterestsRepository interestsRepository;
    public LiveData<Resource<PublicationsSearchResult>> publicationsResult;
    public MutableLiveData<Resource<List<ContentItem>>> sectionItems;
    public MediatorLiveData<Boolean> loadingFlag;
    public final MutableLiveData<String> searchText;
    public final ResourceReader resourceManager;
    public String lastQuery;
    public final MediatorLiveData<Resource<List<ContentItem>>> sectionsSource;
    /**
     * Reset to null at the start of every searchBooks call.
     */
    public String pendingQuery;
    public Boolean pendingRefresh;
    /**
     * Article query held for later; runPendingArticleSearch runs it once and empties it, and
     * clearSearch empties it too.
     */
    public String pendingArticleQuery;
    public final CompositeDisposable searchDisposables;
    public final CompositeDisposable suggestDisposables;
    public final SearchRepository searchRepository;
    public final MutableLiveData<PublicationAdapter.Change> filterChanges;
    public final MutableLiveData<PublicationAdapter.Change> publicationChanges;
    /**
     * Limits used by the shown code: pageSize (10) caps suggestion tags, searchPageSize (20) caps
     * a book search, and maxSearchItems (72) becomes the article search limit.
     */
    public final int pageSize;
    public final int searchPageSize;
    public final int articlesPageSize;
    public final int maxSearchItems;
    /**
     * Insertion-ordered map that clearSearch empties along with the search results.
     */
    public final Map<String, Parcelable> savedStates;

    public ContentViewModel(SearchRepository searchRepository, BookRepository booksRepository, AppConfig appConfiguration, ResourceReader resourcesManager) {
        super();
        this.searchRepository = searchRepository;
        this.booksRepository = booksRepository;
        this.resourceManager = resourcesManager;
        // Read once at construction, so whether clearSearch also resets book results is fixed for
        // this ViewModel's lifetime.
        this.booksEnabled = booksRepository.hasMorePages();
        this.publicationChanges = new MutableLiveData<>();
        this.filterChanges = new MutableLiveData<>();
        this.loadingFlag = new MediatorLiveData<>();
        this.sectionItems = new MutableLiveData<>();
        this.suggestions = new MutableLiveData<>();
        this.pageSize = 10;
        this.sectionsSource = new MediatorLiveData<>();
        this.hasMore = true;
        this.emptyState = new MutableLiveData<>();
        this.bookSections = new MutableLiveData<>();
        this.bookResults = new MutableLiveData<>();
        this.lastQuery = "";
        this.homeFeedSelection = new MutableLiveData<>();
        this.searchText = new MutableLiveData<>();
        this.selectedBook = new MutableLiveData<>();
        this.articlesResult = new MutableLiveData<>();
        this.publicationsResult = new MutableLiveData<>();
        this.newspaperResults = new ArrayList<>();
        this.loadingState = new MediatorLiveData<>();
        this.emptyResults = new MutableLiveData<>();
        this.emptyQuery = new MutableLiveData<>();
        this.addResult = new MediatorLiveData<>();
        this.deleteResult = new MediatorLiveData<>();
        this.updateResult = new MediatorLiveData<>();
        this.searchPageSize = 20;
        // Copied from the repository when the ViewModel is built, so later changes to the
        // repository field are not seen here.
        this.articlesPageSize = searchRepository.articlesPageSize;
        this.maxSearchItems = 72;
        this.lastSearchTerm = "";
        this.pendingArticleQuery = "";
        this.searchDisposables = new CompositeDisposable();
        this.sectionsDisposables = new CompositeDisposable();
        this.suggestDisposables = new CompositeDisposable();
        // Feature flag read once; it decides whether clearSearch also re-filters interests.
        this.interestsEnabled = appConfiguration.featureFlags.interestsEnabled;
        this.savedStates = new LinkedHashMap<>();
    }

    @Override
    public void onCleared() {
        // Disposes repository subscriptions and resets its cached results, so a screen built later
        // on the same repository starts from Idle rather than stale data.
        SearchRepository repository = this.searchRepository;
        repository.disposables.clear();
        PublicationsSearchViewModel publicationsSearch = repository.publicationsSearch;
        Disposable disposable = publicationsSearch.disposable;
        if (disposable != null) {
            disposable.dispose();
            // Nulled after disposing so the field no longer refers to a finished subscription.
            publicationsSearch.disposable = null;
        }
        publicationsSearch.reset();
        repository.downloadedSearch.clear();
        repository.articlesDisposables.clear();
        repository.catalogResult = new Resource.Idle<>();
        repository.tagsResult = new Resource.Idle<>();
        this.searchDisposables.clear();
        this.sectionsDisposables.clear();
        this.suggestDisposables.clear();
    }

    public final void clearSearch() {
        // resetFilter is false, so the downloaded-search filter keeps its current mode while the
        // publications query is emptied.
        applySearchQuery("", false);
        if (this.interestsEnabled) {
            filterBooks("");
        }
        if (this.booksEnabled) {
            searchBooks("");
        }
        this.pendingArticleQuery = "";
        // The article search is re-issued with an empty query rather than only cleared, so
        // listeners on searchParamsUpdates receive the empty parameters.
        startArticleSearch(new ArticleQuery("", "Articles", 27));
        SearchRepository repository = this.searchRepository;
        repository.publicationsSearch.clearResults();
        // Article results and article tags are reset directly, because the empty query above does
        // not itself clear what they already hold.
        LiveDataUtil.reset(repository.articlesLive);
        LiveDataUtil.reset(repository.articleTags);
        this.savedStates.clear();
    }

    /**
     * Maps a list resource to a Boolean state. Idle becomes Loading. Loading that still carries
     * data becomes Success, so existing results stay visible. Error keeps its message. A Success
     * with a null or empty list becomes an Error built from R.string.error_searching formatted
     * with the repository's current query. Any other type becomes Success.
     */
    public final <T> Resource<Boolean> toBooleanResult(Resource<List<T>> resource) {
        Resource result;
        if (resource instanceof Resource.Idle) {
            result = new Resource.Loading<>(null, false, 3);
        } else if (resource instanceof Resource.Loading) {
            result = ((Resource.Loading) resource).data == null ? new Resource.Loading<>(null, false, 3)
                    : new Resource.Success<>(Boolean.TRUE, false, 2);
        } else if (resource instanceof Resource.Error) {
            result = new Resource.Error<>(((Resource.Error) resource).message, false, null, false, 12);
        } else if (resource instanceof Resource.Success) {
            Collection data = (Collection) ((Resource.Success) resource).data;
            if (data == null || data.isEmpty()) {
                String message = this.resourceManager.getStringResource(R.string.error_searching);
                result = new Resource.Error<>(String.format(message, this.searchRepository.query), false, null, false, 12);
            } else {
                result = new Resource.Success<>(Boolean.TRUE, false, 2);
            }
        } else {
            result = new Resource.Success<>(Boolean.TRUE, false, 2);
        }
        return result;
    }

    public final void loadSuggestions() {
        MutableLiveData<Resource<List<Tag>>> suggestions = this.suggestions;
        // Keeps the previous suggestion data while it marks the state as loading, so the list does
        // not blank out during the request.
        suggestions.postValue(ViewStateUtils.toLoading(suggestions.getValue()));
        SearchRepository repository = this.searchRepository;
        int limit = this.pageSize;
        // Posts the loaded suggestion tags, or a loading/error state when no data arrived.
        final class LoadSectionsCallback extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                Resource resource = (Resource) value;
                ContentViewModel viewModel = ContentViewModel.this;
                List list = (List) resource.getData();
                // Any non-null data wins over the resource type, so a Loading that carries a
                // cached list is posted as Success.
                if (list != null) {
                    viewModel.suggestions.postValue(new Resource.Success<>(list, false, 2));
                } else if (resource instanceof Resource.Loading) {
                    MutableLiveData suggestions = viewModel.suggestions;
                    suggestions.postValue(ViewStateUtils.toLoading((Resource) suggestions.getValue()));
                } else if (resource instanceof Resource.Error) {
                    // The error is posted with an empty message and the network flag set to true.
                    viewModel.suggestions.postValue(new Resource.Error<>("", true, null, false, 12));
                }
                return Unit.INSTANCE;
            }

            public LoadSectionsCallback() {
                super(1);
            }
        }
        LoadSectionsCallback loadSectionsCallback = new LoadSectionsCallback();
        repository.tagsResult = Resource.copy$default(repository.tagsResult, null, false, 3, null);
        // Requests tags with an empty query, capped at pageSize (10). It retries up to three
        // times, then turns any remaining failure into an empty list, and delivers the outcome on
        // the main thread.
        repository.disposables.add(TagsResponse.request("", repository.service, limit).retry(3L)
                .onErrorReturnItem(CollectionsKt.emptyList()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultsCompletionHandler(repository, loadSectionsCallback, 0), new SearchErrorHandler(repository, 0)));
    }

    /**
     * Does nothing while bookSections is already Loading or while no interests repository is set,
     * so only one page request runs at a time.
     */
    public final void loadMoreBooks() {
        if (!(this.bookSections.getValue() instanceof Resource.Loading)) {
            InterestsRepository it = this.interestsRepository;
            if (it != null) {
                Resource<List<SearchSuggestion>> cached = this.bookSections.getValue();
                List list = (List) cached.getData();
                MutableLiveData<Resource<List<SearchSuggestion>>> sections = this.bookSections;
                Resource previous = sections.getValue();
                // Re-posts the current value as a copy marked as loading, keeping the list already
                // shown. postValue is asynchronous, so the guard above sees the change only after
                // delivery.
                sections.postValue(Resource.copy$default(previous, null, true, 1, null));
                // The dispatcher receives the list already shown, the repository and this
                // ViewModel, so the new page is handled against the current items.
                this.sectionsDisposables.add(it.loadInterests().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(3L)
                        .subscribe(new CallbackDispatcher(list, it, this), new ErrorHandler(this, 3)));
            }
        }
    }

    /**
     * Combines the catalog and filter search resources. If either one is neither loading nor
     * successful, the result is Loading when either is non-null and not Idle, and Idle otherwise.
     * For example, a catalog Error paired with a filters Success yields Loading. If both are
     * loading or successful but not both successful, the result is Loading. Only when both have
     * succeeded is a merged result built.
     */
    public final Resource<PublicationsSearchResult> buildPublicationsResult() {
        Resource catalog = this.searchRepository.newspapersSearch.getValue();
        Resource filters = this.searchRepository.filtersSearch.getValue();
            if (!(catalog != null && ViewStateUtils.isLoading(catalog)) && !(catalog != null && ViewStateUtils.isSuccess(catalog))
                    || !(filters != null && ViewStateUtils.isLoading(filters)) && !(filters != null && ViewStateUtils.isSuccess(filters))) {
                if (catalog != null && !(catalog instanceof Resource.Idle) || filters != null && !(filters instanceof Resource.Idle)) {
                    catalog = new Resource.Loading<>(null, false, 3);
                } else {
                    catalog = new Resource.Idle<>();
                }
            } else if (!(catalog != null && ViewStateUtils.isSuccess(catalog)) || !(filters != null && ViewStateUtils.isSuccess(filters))) {
                catalog = new Resource.Loading<>(null, false, 3);
            } else {
                newspaperResults.clear();
                PublicationsSearchResult publicationsSearchResult = (PublicationsSearchResult) catalog.getData();
                if (publicationsSearchResult != null) {
                    Resource<List<CatalogItem>> newspapersResource = publicationsSearchResult.getNewspapers();
                    if (newspapersResource != null) {
                        List<CatalogItem> catalogItems = newspapersResource.getData();
                        if (catalogItems != null) {
                            newspaperResults.addAll(catalogItems);
                        }
                    }
                }
                PublicationsSearchResult filtersResult = (PublicationsSearchResult) filters.getData();
                Iterable<CatalogItem> filteredItems;
                Resource<List<CatalogItem>> filteredNewspapers;
                if (filtersResult != null && (filteredNewspapers = filtersResult.getNewspapers()) != null) {
                    filteredItems = filteredNewspapers.getData();
                } else {
                    filteredItems = null;
                }
                if (filteredItems == null) {
                    filteredItems = CollectionsKt.emptyList();
                }
                // Filter results that are already in the catalog list (compared by equals) are
                // dropped, and the catalog items are put first. For example, catalog [A, B] and
                // filters [B, C] give [A, B, C].
                Collection<CatalogItem> destination = new ArrayList<>();
                for (CatalogItem element : filteredItems) {
                    if (!newspaperResults.contains(element)) {
                        destination.add(element);
                    }
                }
                List<CatalogItem> newspapers = CollectionsKt.toMutableList(destination);
                newspapers.addAll(0, newspaperResults);
                PublicationsSearchResult filtersResult2 = (PublicationsSearchResult) filters.getData();
                NewspaperFilter filter = filtersResult2 != null ? filtersResult2.getFilter() : null;
                if (filter == null) {
                    // A default filter stands in when the filter search carried none. Countries,
                    // categories and languages fall back to empty lists, while regions and custom
                    // categories may stay null.
                    filter = ViewSource.defaultFilter();
                }
                Resource.Success<List<CatalogItem>> success = new Resource.Success<>(newspapers, false, 2);
                PublicationsSearchResult filtersResult3 = (PublicationsSearchResult) filters.getData();
                List<Country> countries = filtersResult3 != null ? filtersResult3.getCountries() : null;
                if (countries == null) {
                    countries = CollectionsKt.emptyList();
                }
                PublicationsSearchResult filtersResult4 = (PublicationsSearchResult) filters.getData();
                List<ArticleCategory> categories = filtersResult4 != null ? filtersResult4.getCategories() : null;
                if (categories == null) {
                    categories = CollectionsKt.emptyList();
                }
                PublicationsSearchResult filtersResult5 = (PublicationsSearchResult) filters.getData();
                List<Language> languages = filtersResult5 != null ? filtersResult5.getLanguages() : null;
                if (languages == null) {
                    languages = CollectionsKt.emptyList();
                }
                PublicationsSearchResult filtersResult6 = (PublicationsSearchResult) filters.getData();
                RegionsInfo regionsInfo = filtersResult6 != null ? filtersResult6.getRegions() : null;
                PublicationsSearchResult filtersResult7 = (PublicationsSearchResult) filters.getData();
                List customCategories = filtersResult7 != null ? filtersResult7.getCustomCategories() : null;
                PublicationsSearchResult data = new PublicationsSearchResult(filter, success, countries, categories, languages, regionsInfo, customCategories);
                // The merged result takes its stale flag from the filters resource, not from the
                // catalog.
                catalog = new Resource.Success<>(data, filters.stale);
            }
        return catalog;
    }

    /**
     * Builds the suggestion list only when the suggestion tags are a Success. An Error passes its
     * message and network flag through, and null, Idle or Loading all give Loading.
     */
    public final Resource<List<ContentItem>> buildSectionItems() {
        Resource<List<Tag>> tags = this.suggestions.getValue();
        Resource<List<TagsResponse.ArticleTag>> articleSource = this.searchRepository.articleTags.getValue();
        Resource<List<ContentItem>> resource;
        if (tags instanceof Resource.Success) {
            boolean articlesLoaded = articleSource instanceof Resource.Success;
            boolean hasArticleTags = articlesLoaded && !((Collection) ((Resource.Success) articleSource).data).isEmpty();
            int size;
            if (ViewStateUtils.isTablet()) {
                // Tablets show up to 8 items per group and phones up to 4.
                size = 8;
            } else {
                size = 4;
            }
            ArrayList items = new ArrayList<>();
            Resource.Success tagsSuccess = (Resource.Success) tags;
            if (!((Collection) tagsSuccess.data).isEmpty()) {
                items.add(ContentItem.NewspapersHeader.INSTANCE);
                // Tags are capped at the group size only when article tags will follow. Without
                // article tags every tag is shown. For example, a phone with 10 tags and 6 article
                // tags gets a header, 4 tags, a header and 4 articles.
                if (hasArticleTags) {
                    Iterable iterable = CollectionsKt.take((Iterable) tagsSuccess.data, size);
                    ArrayList converted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (Tag tag : (Iterable<Tag>) iterable) {
                        converted.add(new ContentItem.NewspaperItem(tag.value));
                    }
                    items.addAll(converted);
                } else {
                    Iterable iterable = (Iterable) tagsSuccess.data;
                    ArrayList converted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (Tag tag : (Iterable<Tag>) iterable) {
                        converted.add(new ContentItem.NewspaperItem(tag.value));
                    }
                    items.addAll(converted);
                }
            }
            // The articles header is added only when article tags succeeded with a non-empty list,
            // so no empty section appears.
            if (articlesLoaded) {
                Resource.Success articlesSuccess = (Resource.Success) articleSource;
                if (!((Collection) articlesSuccess.data).isEmpty()) {
                    items.add(ContentItem.ArticlesHeader.INSTANCE);
                    Iterable iterable = CollectionsKt.take((Iterable) articlesSuccess.data, size);
                    ArrayList converted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (TagsResponse.ArticleTag articleTag : (Iterable<TagsResponse.ArticleTag>) iterable) {
                        converted.add(new ContentItem.ArticleItem(articleTag.value));
                    }
                    items.addAll(converted);
                }
            }
            resource = new Resource.Success<>(items, false, 2);
        } else if (tags instanceof Resource.Error) {
            Resource.Error error = (Resource.Error) tags;
            String message = error.message;
            boolean networkError = error.networkError;
            resource = new Resource.Error<>(message, networkError, null, false, 12);
        } else {
            resource = new Resource.Loading<>(null, false, 3);
        }
        return resource;
    }

    public final void openFeedSection(SearchSuggestion searchSuggestion) {
        // Uses setValue rather than postValue, so it delivers at once and must be called on the
        // main thread.
        this.homeFeedSelection.setValue(new HomeFeedSection(new Section(searchSuggestion.title, searchSuggestion.query, 0.0d)));
    }

    public final void startArticleSearch(ArticleQuery query) {
        // The limit is maxSearchItems (72). The params are stored before they are emitted, because
        // loadMoreArticles later reads the stored query and limit for further pages.
        ArticleSearchParams params = new ArticleSearchParams(query, this.maxSearchItems, "search");
        SearchRepository repository = this.searchRepository;
        repository.searchArticleParams = params;
        repository.searchParamsUpdates.onNext(params);
    }

    public final void runPendingArticleSearch() {
        // Runs only when a query is waiting, then empties it so the same search is not started
        // twice.
        if ((pendingArticleQuery.length() > 0 ? 1 : 0) != 0) {
            startArticleSearch(new ArticleQuery(pendingArticleQuery, "Articles", 27));
            pendingArticleQuery = "";
        }
    }

    public final void searchBooks(String query) {
        // Disposing the previous request first means an older, slower book search can never post
        // over the results of a newer query.
        this.suggestDisposables.clear();
        pendingQuery = null;
        // An empty query resets the book results and lastQuery and sends no request.
        if ((query.length() == 0 ? 1 : 0) != 0) {
            this.lastQuery = "";
            LiveDataUtil.reset(this.bookResults);
        } else {
            StateHelper.postResult$default(null, false, 3, this.bookResults);
            // The result is delayed by debounceTime milliseconds. A newer call disposes this
            // subscription within that window, so during fast typing only the latest query's
            // result is delivered. Up to searchPageSize (20) books are requested, with three
            // retries.
            this.suggestDisposables.add(this.booksRepository.searchBooks(query, this.searchPageSize, null).delay(searchRepository.debounceTime, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(3L)
                    .subscribe(new ResultConsumer(this, query), new ErrorHandler(this, 0)));
        }
    }

    public final void filterBooks(String query) {
        InterestsRepository interestsRepository2 = this.interestsRepository;
        if (interestsRepository2 != null) {
            // Cancels any interest load in flight, including pages started by loadMoreBooks,
            // before the filter changes.
            this.sectionsDisposables.clear();
            StateHelper.postResult$default(null, false, 3, this.bookSections);
            // Paging state is reset to an empty list at page 0 before the new query is set, so
            // loadInterests starts from the first page.
            interestsRepository2.items.clear();
            interestsRepository2.page = 0;
            interestsRepository2.query = "";
            interestsRepository2.query = query;
            this.sectionsDisposables.add(interestsRepository2.loadInterests().delay(this.searchRepository.debounceTime, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(3L)
                    .subscribe(new ResultConsumer(this, interestsRepository2), new ErrorHandler(this, 1)));
        }
    }

    public final void loadMoreArticles() {
        SearchRepository repository = this.searchRepository;
        // Skips the call while a page is already loading, and pages further only when some
        // articles are already loaded.
        if (!(repository.articlesLive.getValue() instanceof Resource.Loading)) {
            Resource<ArticlesSearchResult> resource = repository.articlesLive.getValue();
            ArticlesSearchResult articlesSearchResult;
            List<Block> articlesList;
            if (resource != null && (articlesSearchResult = resource.getData()) != null) {
                articlesList = articlesSearchResult.getItems();
            } else {
                articlesList = null;
            }
            if ((articlesList != null && !articlesList.isEmpty() ? 0 : 1) == 0) {
                Resource previous = repository.articlesLive.getValue();
                // The Loading copy keeps the current items and is handed to both the success and
                // error handlers, so either one can replace it when the page finishes.
                Resource.Loading loading = Resource.copy$default(previous, null, true, 1, null);
                repository.articlesLive.postValue(loading);
                ArticleSearchParams params = repository.searchArticleParams;
                // Reuses the stored search parameters together with the repository's current
                // paging and filter, so startArticleSearch must have run first.
                repository.articlesDisposables.add(repository.searchArticles(params.query, params.limit, repository.articlesPaging, repository.articlesFilter)
                        .subscribe(new CallbackDispatcher(repository, loading, articlesList), new ArticlesErrorHandler(repository, loading, 0)));
            }
        }
    }

    public final void applySearchQuery(String query, boolean resetFilter) {
        SearchRepository repository = this.searchRepository;
        // The query is stored on the repository first, because toBooleanResult reads it to build
        // its error text.
        repository.query = query;
        // When requested, the downloaded search is switched to Downloaded mode sorted by title,
        // under a localized title, and then given the query.
        if (resetFilter) {
            NewspaperSearchViewModel downloadedSearch = repository.downloadedSearch;
            NewspaperFilter.Mode mode = NewspaperFilter.Mode.Downloaded;
            String title = AppServices.getInstance().context.getString(R.string.downloaded);
            NewspaperFilter.SortOrder sortOrder = NewspaperFilter.SortOrder.Title;
            NewspaperFilter filter = new NewspaperFilter(mode, title, sortOrder, null, 0, null, null, null, null, null, null,
                    false, null, null, null, false, false, false, 0, 0, false, null, false, false, null, null, null,
                    null, null, null, null, null, -8);
            downloadedSearch.filter = filter;
            repository.downloadedSearch.queries.onNext(query);
        }
        PublicationsSearchViewModel publicationsSearch = repository.publicationsSearch;
        SortOptions.Sorting sorting = publicationsSearch.sorting;
        // The publications search always receives the query along with its current sorting, so a
        // new query keeps the user's chosen order.
        publicationsSearch.queries.onNext(new PublicationsSearchQuery(query, sorting));
    }

    /**
     * Applies the same mapping as the suggestions callback: any data becomes Success, Loading
     * keeps the previous items, and Error is posted with an empty message and the network flag
     * set.
     */
    public final void postSectionItems(Resource<List<ContentItem>> sections) {
        List<ContentItem> data = sections.getData();
        if (data != null) {
            this.sectionItems.postValue(new Resource.Success<>(data, false, 2));
        } else if (sections instanceof Resource.Loading) {
            MutableLiveData<Resource<List<ContentItem>>> items = this.sectionItems;
            items.postValue(ViewStateUtils.toLoading(items.getValue()));
        } else if (sections instanceof Resource.Error) {
            this.sectionItems.postValue(new Resource.Error<>("", true, null, false, 12));
        }
    }
}
