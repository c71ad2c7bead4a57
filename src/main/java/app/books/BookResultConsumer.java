/*
 * Consumer callbacks for DefaultBooksRepository, chosen by kind. Kind 0 handles an error by
 * replacing featuredResult with a copy that carries the error message. Any other kind stores the
 * emitted active books as cachedBooks. It then adds to the shared library each book whose cid the
 * library does not yet list.
 */
package app.books;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;

import java.util.ArrayList;
import java.util.List;

import app.di.AppServices;

import app.core.Resource;

import downloads.BookDownloadItem;

import ids.ItemIdFactory;

// Callbacks used by DefaultBooksRepository, selected by kind.
public final class BookResultConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final DefaultBooksRepository owner;

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                DefaultBooksRepository repository = owner;
                Throwable throwable = (Throwable) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(repository, "this$0");
                Resource<BookPagedResult> resource = repository.featuredResult;
                // getMessage may return null, so an empty string is used instead and the Resource
                // always gets a non-null message.
                String message = throwable.getMessage();
                repository.featuredResult = Resource.copyWithDefaults(resource, message == null ? "" : message, false, null, false, 12, null);
                break;
            }
            default: {
                DefaultBooksRepository repository = owner;
                List<Book> activeBooks = (List<Book>) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(repository, "this$0");
                // The list is stored before the library pass, so cachedBooks is already updated if
                // a library call throws partway through.
                repository.cachedBooks = activeBooks;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activeBooks, "activeBooks");
                // add books that are not in the library yet
                for (Book book : activeBooks) {
                    String bookCid = book.cid;
                    if (((ArrayList) AppServices.getInstance().getMyLibrary().findByCid(bookCid)).isEmpty()) {
                        BookDownloadItem item = new BookDownloadItem(book, null);
                        // The id is derived from the finished item and set before insertion, so
                        // the library receives the item with its id.
                        item.itemId = ItemIdFactory.create(item);
                        AppServices.getInstance().getMyLibrary().addItem(item);
                    }
                }
            }
        }
    }

    public BookResultConsumer(DefaultBooksRepository defaultBooksRepository, int kind) {
        this.kind = kind;
        this.owner = defaultBooksRepository;
    }
}
