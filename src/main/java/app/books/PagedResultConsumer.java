/*
 * Consumer callbacks whose kind is set by the constructor used. Kind 0 is built with a repository,
 * page, query and filter, and receives a fresh BookPagedResult. Kind 1 serves a FilterViewModel:
 * it takes one latest-issues Resource for a list position and turns its catalog items into
 * PublicationsSearchResults. It stores the title and result at that position. It publishes the
 * overall search result at once on error, or the first time every position holds a Success.
 */
package app.books;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.List;
import java.util.Objects;

import app.search.FilterViewModel;
import app.search.PublicationsSearchResults;

import licensing.LicenseApi;

import kotlin.jvm.internal.Ref;

import app.core.Resource;

// Callbacks for book pages and latest-issue results, selected by kind.
public final class PagedResultConsumer implements io.reactivex.functions.Consumer {
    public final int kind;

    /**
     * owner, argument and payload are typed Object because their real types depend on kind;
     * position is read only by kind 1.
     */
    public final Object owner;
    public final int position;
    public final Object argument;
    public final Object payload;

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                DefaultBooksRepository repository = (DefaultBooksRepository) owner;
                String query = (String) argument;
                NewspaperFilter newspaperFilter = (NewspaperFilter) payload;
                BookPagedResult it = (BookPagedResult) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(repository, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter, "$newspaperFilter");
                LicenseApi licenseApi = repository.licenseApi;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
                // requireNonNull throws NullPointerException when the repository's licenseApi is
                // null.
                Objects.requireNonNull(licenseApi);
                break;
            }
            default: {
                FilterViewModel viewModel = (FilterViewModel) owner;
                io.reactivex.disposables.CompositeDisposable loader = (io.reactivex.disposables.CompositeDisposable) argument;
                int listPosition = position;
                Ref.BooleanRef wasLoaded = (Ref.BooleanRef) payload;
                Resource res = (Resource) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loader, "$loader");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wasLoaded, "$wasLoaded");
                // Only errors are rewritten, and the original error's canRetry flag is kept in the
                // copy.
                if (res instanceof Resource.Error) {
                    String msg = viewModel.resourcesManager.getString(R.string.error_connection);
                    // replace the error text with the generic connection error
                    res = Resource.copyWithDefaults(res, msg, ((Resource.Error) res).canRetry, null, false, 12, null);
                }
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(res, "resultRes");
                List items = (List) res.getData();
                PublicationsSearchResults searchResult;
                // Null data gives a null search result, so the Resource keeps its state but
                // carries no results.
                if (items == null) {
                    searchResult = null;
                } else {
                    NewspaperFilter filter = viewModel.filter;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(filter);
                    // A single Loader item is appended to the hub items while res.loadingMore is
                    // true, so the list ends with a loading row; the other lists start empty.
                    searchResult = new PublicationsSearchResults(
                            filter, kotlin.collections.CollectionsKt.plus(viewModel.toHubItems(res, false),
                            res.loadingMore ? kotlin.collections.CollectionsKt.listOf(new HubItemView.Loader()) : kotlin.collections.EmptyList.INSTANCE),
                            kotlin.collections.EmptyList.INSTANCE, kotlin.collections.EmptyList.INSTANCE, kotlin.collections.EmptyList.INSTANCE, null, null, null, 0, 480);
                }
                Resource<PublicationsSearchResults> result = res.withData(searchResult);
                // On error, clear disposes everything the CompositeDisposable holds, and the error
                // becomes the search result at once.
                if (result instanceof Resource.Error) {
                    loader.clear();
                    ((MutableLiveData) viewModel.getSearchResult()).setValue(result);
                } else {
                    List<String> titles = viewModel.titles;
                    // titles is a late-initialised property; reading it before it is set throws
                    // here.
                    if (titles == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("titles");
                        throw null;
                    }
                    // The data is read from the original emission o, not from the rewritten res.
                    Object data = ((Resource) o).getData();
                    List list = (List) data;
                    CatalogItem catalogItem;
                    String title;
                    // The title comes from the first item of the raw data. A null list or a
                    // missing title gives "", as does an empty list.
                    if (list == null || list.isEmpty() || (catalogItem = (CatalogItem) list.get(0)) == null || (title = catalogItem.title) == null) {
                        title = "";
                    }
                    // listPosition must be a valid index of titles; List.set throws
                    // IndexOutOfBoundsException otherwise.
                    titles.set(listPosition, title);

                    viewModel.getLatestIssuesLiveDataList().get(listPosition).setValue(result);
                    boolean loadingComplete;

                    List<MutableLiveData<Resource<PublicationsSearchResults>>> liveDataList = viewModel.getLatestIssuesLiveDataList();
                    // With no live data, loading counts as complete. For three positions holding
                    // Success, Loading and Success, the loop stops at the second and
                    // loadingComplete is false.
                    if (liveDataList.isEmpty()) {
                        loadingComplete = true;
                    } else {
                        loadingComplete = true;
                        for (MutableLiveData<Resource<PublicationsSearchResults>> itLiveData : liveDataList) {
                            Resource<PublicationsSearchResults> itResult = itLiveData.getValue();
                            if (!(itResult instanceof Resource.Success)) {
                                loadingComplete = false;
                                break;
                            }
                        }
                    }
                    // wasLoaded is a reference object, so setting it is seen by every consumer
                    // given the same instance. The combined result is published once; later
                    // updates change only their own position's live data.
                    if (!wasLoaded.element && loadingComplete) {
                        wasLoaded.element = true;
                        ((MutableLiveData) viewModel.getSearchResult()).setValue(result);
                    }
                }
            }
        }
    }

    /**
     * Kind-0 constructor; position holds the page number.
     */
    public PagedResultConsumer(DefaultBooksRepository defaultBooksRepository, int position, String query, NewspaperFilter newspaperFilter) {
        kind = 0;
        this.owner = defaultBooksRepository;
        this.position = position;
        this.argument = query;
        this.payload = newspaperFilter;
    }

    /**
     * Kind-1 constructor; position indexes both titles and the latest-issues live data list.
     */
    public PagedResultConsumer(FilterViewModel filterViewModel, io.reactivex.disposables.CompositeDisposable dispose, int position, Ref.BooleanRef loadedFlag) {
        kind = 1;
        this.owner = filterViewModel;
        this.argument = dispose;
        this.position = position;
        this.payload = loadedFlag;
    }
}
