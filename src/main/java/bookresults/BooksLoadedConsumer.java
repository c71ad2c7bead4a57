/*
 * Builds the rows of a books list from a received page and publishes them on the view model as a
 * success resource. It also stores the next page token there, so the following request can
 * continue from it.
 */
package bookresults;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.ArrayList;
import java.util.List;

import app.core.Resource;
import app.search.PublicationsSearchResults;
import app.search.SearchViewModel;
import io.reactivex.functions.Consumer;

/**
 * A page of books arrived for a books list: a first page replaces the list, a further page (asked
 * with a continuation token) is added to the books shown; a loader row ends the list while more
 * pages exist.
 */
public final class BooksLoadedConsumer implements Consumer<BookPagedResult> {
    public final String continuationToken;
    public final Resource<PublicationsSearchResults> previous;
    public final SearchViewModel viewModel;

    public BooksLoadedConsumer(String continuationToken, Resource<PublicationsSearchResults> previous, SearchViewModel viewModel) {
        this.continuationToken = continuationToken;
        this.previous = previous;
        this.viewModel = viewModel;
    }

    @Override
    public void accept(BookPagedResult result) {
        // Earlier rows are kept only for a further page, meaning a non-null token and shown data.
        // Their loader row is skipped so that the only loader, if any, is the one added at the
        // end.
        List<HubItemView<?>> items = new ArrayList<>();
        PublicationsSearchResults shown = previous == null ? null : previous.getData();
        if (continuationToken != null && shown != null) {
            for (HubItemView<?> row : shown.items) {
                if (!(row instanceof HubItemView.Loader)) {
                    items.add(row);
                }
            }
        }
        // A page with null books adds no rows but still updates the token and publishes.
        List<Book> books = result.getBooks();
        if (books != null) {
            for (Book book : books) {
                items.add(new HubItemView.Book(new HubItem.SingleBook(book)));
            }
        }
        // Example: two earlier books, three new ones and a next token give six rows, five books
        // and one loader. The count passed on is 6, loader included.
        boolean hasMore = result.nextPageToken != null;
        if (hasMore) {
            items.add(new HubItemView.Loader());
        }
        viewModel.nextPageToken = result.nextPageToken;
        viewModel.booksLiveData.setValue(new Resource.Success<>(new PublicationsSearchResults(viewModel.filter, items,
                null, null, null, null, null, null, items.size()), hasMore));
    }
}
