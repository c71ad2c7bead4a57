package app.premium;

import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;

import java.util.ArrayList;
import java.util.List;

import app.books.InterestsRepository;
import app.core.Resource;
import app.search.ContentViewModel;
import io.reactivex.functions.Consumer;

/**
 * Takes the answer of the search screen's book search (the books found for a query) or of its
 * interests search (the first page of interests) into the view model.
 */
public final class ResultConsumer implements Consumer<Object> {
    private final ContentViewModel viewModel;
    private final String query;
    private final InterestsRepository interests;

    /**
     * For the book search: interests stays null, and that picks the book branch in accept.
     */
    public ResultConsumer(ContentViewModel viewModel, String query) {
        this.viewModel = viewModel;
        this.query = query;
        this.interests = null;
    }

    public ResultConsumer(ContentViewModel viewModel, InterestsRepository interests) {
        this.viewModel = viewModel;
        this.query = null;
        this.interests = interests;
    }

    @Override
    public void accept(Object result) {
        // interests is null only when built for a book search.
        if (interests == null) {
            // lastQuery is set only when its results arrive, so it always matches the shown books.
            viewModel.lastQuery = query;
            // result must be a BookPagedResult here, else the cast throws.
            viewModel.bookResults.setValue(new Resource.Success<>(((BookPagedResult) result).getBooks(), ((BookPagedResult) result).hasNextPage()));
        } else {
            List found = (List) result;
            // merged starts empty, so the answer is always treated as the first page. More pages
            // are assumed when the page came back full: with pageSize 20, 20 found means more, 15
            // means last.
            ArrayList merged = new ArrayList<>();
            interests.merge(merged, found);
            viewModel.bookSections.setValue(new Resource.Success<>(merged, found.size() >= interests.pageSize));
        }
    }
}
