package app.books;

import bl.v_2;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;

import java.util.List;

import nm.q_2;

// Uses the cached page when it has books, otherwise runs the request.
public final class CachedBookPageMapper implements el.h_2 {
    public final q_2 request;
    public final int page;
    public final String query;
    public final NewspaperFilter filter;
    public final DefaultBooksRepository owner;

    public final Object apply(Object o) {
        q_2 request = this.request;
        int page = this.page;
        String query = this.query;
        NewspaperFilter newspaperFilter = this.filter;
        DefaultBooksRepository repository = this.owner;
        BookPagedResult cachedBookPagedResult = (BookPagedResult) o;
        om.h_2.e(request, "$request");
        om.h_2.e(newspaperFilter, "$newspaperFilter");
        om.h_2.e(repository, "this$0");
        om.h_2.e(cachedBookPagedResult, "cachedBookPagedResult");
        List<Book> books = cachedBookPagedResult.getBooks();
        // A cached page with any books is reused without a network call. An empty one always
        // triggers the request.
        if (!books.isEmpty()) {
            return new ol.n_2<>(cachedBookPagedResult);
        } else {
            v_2<BookPagedResult> requestResult = (v_2<BookPagedResult>) request.e(page, query, newspaperFilter);
            // The side effect on success runs only for fetched pages, not cached ones.
            return requestResult.l(new PagedResultConsumer(repository, page, query, newspaperFilter));
        }
    }

    public CachedBookPageMapper(q_2 request, int page, String query, NewspaperFilter newspaperFilter, DefaultBooksRepository defaultBooksRepository) {
        this.request = request;
        this.page = page;
        this.query = query;
        this.filter = newspaperFilter;
        this.owner = defaultBooksRepository;
    }
}
