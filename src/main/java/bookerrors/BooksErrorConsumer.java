package bookerrors;

import com.evsanor.calgarysun.market2.R;

import app.core.Resource;
import app.handlers.Logger;
import app.search.PublicationsSearchResults;
import app.search.SearchViewModel;
import io.reactivex.functions.Consumer;

/**
 * A page of books failed to load: the list shows the connection error and keeps the books shown
 * before; a further page fails as paging.
 */
public final class BooksErrorConsumer implements Consumer<Throwable> {
    public final SearchViewModel viewModel;
    public final String continuationToken;

    public BooksErrorConsumer(SearchViewModel viewModel, String continuationToken) {
        this.viewModel = viewModel;
        this.continuationToken = continuationToken;
    }

    @Override
    public void accept(Throwable error) {
        Logger.error("SearchViewModel", error);
        // The books shown before stay as the error's data. With no earlier value, the error
        // carries none.
        Resource<PublicationsSearchResults> current = viewModel.booksLiveData.getValue();
        // The last argument is true only when a continuation token was set, so a failed further
        // page is marked as paging.
        viewModel.booksLiveData.setValue(new Resource.Error<>(viewModel.resourcesManager.getString(R.string.error_connection),
                true, current == null ? null : current.getData(), continuationToken != null));
    }
}
