/*
 * Maps a cached BookPagedResult to the Single for one page. A cached page with at least one book
 * is emitted as it is. An empty one is replaced by calling the stored request function with page,
 * query and filter. That result goes through a kind-0 PagedResultConsumer on success. The
 * repository is held only to build that consumer.
 */
package app.books;

import io.reactivex.Single;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;

import java.util.List;

import kotlin.jvm.functions.Function3;

// Uses the cached page when it has books, otherwise runs the request.
public final class CachedBookPageMapper implements io.reactivex.functions.Function {
    public final Function3 request;
    public final int page;
    public final String query;
    public final NewspaperFilter filter;
    public final DefaultBooksRepository owner;

    public final Object apply(Object o) {
        Function3 request = this.request;
        int page = this.page;
        String query = this.query;
        NewspaperFilter newspaperFilter = this.filter;
        DefaultBooksRepository repository = this.owner;
        BookPagedResult cachedBookPagedResult = (BookPagedResult) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(request, "$request");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter, "$newspaperFilter");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(repository, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cachedBookPagedResult, "cachedBookPagedResult");
        List<Book> books = cachedBookPagedResult.getBooks();
        // Only an empty books list sends control to the request; no other freshness check is made
        // on a non-empty cached page.
        if (!books.isEmpty()) {
            return new io.reactivex.internal.operators.single.SingleJust<>(cachedBookPagedResult);
        } else {
            // Generics are erased, so the cast fails only if the function returns something other
            // than a Single.
            Single<BookPagedResult> requestResult = (Single<BookPagedResult>) request.invoke(page, query, newspaperFilter);
            // doOnSuccess runs the consumer as a side effect and passes the same result downstream
            // unchanged.
            return requestResult.doOnSuccess(new PagedResultConsumer(repository, page, query, newspaperFilter));
        }
    }

    public CachedBookPageMapper(Function3 request, int page, String query, NewspaperFilter newspaperFilter, DefaultBooksRepository defaultBooksRepository) {
        this.request = request;
        this.page = page;
        this.query = query;
        this.filter = newspaperFilter;
        this.owner = defaultBooksRepository;
    }
}
