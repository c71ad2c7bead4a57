package app.trial;

import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;

import java.util.List;

import app.books.DefaultBooksRepository;
import app.books.access.BookPurchaseState;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Turns a book's effective licence into what the user can do with the book: a licence that grants
 * access now gives its access status; without one the book stays locked and the ways to buy it are
 * asked for (a free product first, else the cheapest), or nothing when there are none.
 */
public final class BookLicenseMapper implements Function<License, Single<BookPurchaseState>> {
    public final DefaultBooksRepository repository;
    public final Book book;

    public BookLicenseMapper(DefaultBooksRepository repository, Book book) {
        this.repository = repository;
        this.book = book;
    }

    @Override
    public Single<BookPurchaseState> apply(License license) {
        // A null licence, or one that is not active, goes on to the product lookup.
        if (license != null && license.isActive()) {
            return Single.<BookPurchaseState>just(new BookPurchaseState.AccessStatusState(license.status));
        }
        // Products are fetched only when the licence gives no access.
        return repository.api.getProducts(book).map(new Function<List<BookPurchaseProduct>, BookPurchaseState>() {
            @Override
            public BookPurchaseState apply(List<BookPurchaseProduct> products) {
                BookPurchaseProduct chosen = null;
                for (BookPurchaseProduct product : products) {
                    // A free product wins at once, even over products seen before it.
                    if (product.isFree()) {
                        chosen = product;
                        break;
                    }
                    // Otherwise the lowest price wins, and on equal prices the earlier product
                    // stays. For prices 3, 2, 2, the first 2 is chosen.
                    if (chosen == null || product.price < chosen.price) {
                        chosen = product;
                    }
                }
                // An empty product list gives the empty state, not an error.
                if (chosen == null) {
                    return BookPurchaseState.EmptyPurchaseState.INSTANCE;
                }
                return new BookPurchaseState.ProductPurchaseState(chosen);
            }
        });
    }
}
