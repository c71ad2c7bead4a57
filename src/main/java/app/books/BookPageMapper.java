/*
 * Maps an emitted list of active books to a lazy Single that runs a PurchaseTask for the stored
 * repository, page, query and filter. The list is only null-checked and not otherwise read, so it
 * serves as a trigger; the task runs only when the returned Single is subscribed.
 */
package app.books;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;

import java.util.List;

import app.core.PurchaseTask;

// Maps the active books to a deferred request for the given page.
public final class BookPageMapper implements io.reactivex.functions.Function {
    public final DefaultBooksRepository owner;
    public final int page;
    public final String query;
    public final NewspaperFilter filter;

    public final Object apply(Object o) {
        DefaultBooksRepository repository = owner;
        int page = this.page;
        String query = this.query;
        NewspaperFilter newspaperFilter = filter;
        List<Book> it = (List<Book>) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(repository, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter, "$newspaperFilter");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        // The query goes on without a null check, unlike the filter and the list.
        PurchaseTask taskInstance = new PurchaseTask(repository, page, query, newspaperFilter);
        return new io.reactivex.internal.operators.single.SingleFromCallable<>(taskInstance);
    }

    public BookPageMapper(DefaultBooksRepository defaultBooksRepository, int page, String str, NewspaperFilter newspaperFilter) {
        this.owner = defaultBooksRepository;
        this.page = page;
        this.query = str;
        this.filter = newspaperFilter;
    }
}
