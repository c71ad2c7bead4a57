package feed;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import articles.Article;
import flowitems.Wrapper;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import sections.SectionAdapter;

/**
 * Helpers of the feeds: the grid's columns and spans, and the read-later bookmark of an article.
 */
public final class FeedUtils {
    public static final String READ_LATER = "readlater";

    private FeedUtils() {
    }

    /**
     * Columns of a feed row: two side by side on tablets, one on phones.
     */
    public static int columnLayout(boolean isTablet) {
        return isTablet ? 2 : 1;
    }

    /**
     * Rows span the whole grid unless they say otherwise (on tablets each row takes one column).
     */
    public static GridLayoutManager.SpanSizeLookup createSpanSizeLookup(final boolean isTablet, final SectionAdapter adapter, final int columns) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions outside the items span the full width rather than failing.
                if (position < 0 || position >= adapter.items.size()) {
                    return columns;
                }
                Wrapper wrapper = adapter.items.get(position);
                // On phones every row takes all the columns, whatever its own span.
                int span = isTablet ? wrapper.getSpanSize() : columns;
                // Clamped to 1..columns: with 2 columns, a span of 3 gives 2 and a span of 0 gives
                // 1.
                return Math.max(1, Math.min(columns, span));
            }
        };
    }

    /**
     * Only a signed-in service keeps bookmarks.
     */
    public static boolean canBookmark(Service service) {
        return service != null && service.isSignedIn();
    }

    /**
     * Adds the article to the read-later collection, or takes it out when it is there:
     * POST collections/v1/collections/readlater/articles {"ArticleId"} or
     * DELETE collections/v1/collections/readlater/articles/{articleId}. On success the article's
     * collections are updated, onChanged runs, and the answer is whether it is bookmarked now.
     */
    public static Single<Boolean> toggleBookmark(Service service, final Article article, final Function0<Unit> onChanged) {
        // The state before the call picks the request: a bookmarked article is deleted, any other
        // is added.
        final boolean bookmarked = article.collectionIds.contains(READ_LATER);
        // Falls back to the id when the article has no article id of its own.
        String articleId = article.getArticleId() != null ? article.getArticleId() : article.getId();
        ApiRequest request;
        Single<JsonElement> call;
        if (bookmarked) {
            request = new ApiRequest(service, "collections/v1/collections/" + READ_LATER + "/articles/" + articleId);
            call = request.delete();
        } else {
            request = new ApiRequest(service, "collections/v1/collections/" + READ_LATER + "/articles");
            JsonObject body = new JsonObject();
            body.addProperty("ArticleId", articleId);
            request.setBody(body);
            call = request.post();
        }
        return call.map(new Function<JsonElement, Boolean>() {
            @Override
            public Boolean apply(JsonElement answer) {
                // The local collections change only after the request succeeds; a failed call
                // leaves them and onChanged untouched.
                if (bookmarked) {
                    article.collectionIds.remove(READ_LATER);
                } else {
                    article.collectionIds.add(READ_LATER);
                }
                if (onChanged != null) {
                    onChanged.invoke();
                }
                // The new state: true when the article has just been added.
                return !bookmarked;
            }
        });
    }
}
