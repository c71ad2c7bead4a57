package feedactions;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evsanor.pressreader.android.core.Service;

import api.FeedApi;
import app.comments.BaseFeedAdapter;
import app.list.ListItem;
import articles.Article;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What the home feed does with its articles and rows.
 */
public final class FeedActions {
    private FeedActions() {
    }

    /**
     * The grid's span of each row: rows of span 0 (headers, covers, tips) take the whole width,
     * articles their own span, at most the grid's columns.
     */
    public static GridLayoutManager.SpanSizeLookup createSpanSizeLookup(boolean isTablet, final BaseFeedAdapter<?> adapter,
                                                                        final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                ListItem item = adapter.getItem(position);
                // A row the adapter has no item for, or one with no span of its own, fills the
                // whole row.
                if (item == null || item.spanSize <= 0) {
                    return spanCount;
                }
                // Capped at spanCount because GridLayoutManager throws when an item needs more
                // spans than the grid has; e.g. span 3 in a 2-column grid gives 2.
                return Math.min(item.spanSize, spanCount);
            }
        };
    }

    /** Bookmarks need a signed-in user. */
    public static boolean isAuthorized(Service service) {
        return service != null && service.isSignedIn();
    }

    /**
     * Bookmarks the article on the service, or removes its bookmark, then sets the article's
     * bookmark and calls refresh; the article comes back in the Single. Runs on the io scheduler.
     */
    public static Single<Article> toggleBookmark(Service service, final Article article, final Function0<Unit> refresh) {
        Single<Article> request;
        // The article changes only inside map, so a failed request leaves its bookmark id as it
        // was, and refresh is not called.
        if (article.isBookmarked()) {
            request = FeedApi.removeBookmark(service, article.bookmarkId).map(response -> {
                article.bookmarkId = null;
                return article;
            });
        } else {
            request = FeedApi.addBookmark(service, article).map(id -> {
                article.bookmarkId = id;
                return article;
            });
        }
        // The rows are redrawn on the main thread, as a list's rows must be.
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(updated -> refresh.invoke());
    }
}
