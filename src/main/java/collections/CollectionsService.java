package collections;

import com.evsanor.pressreader.android.core.Service;

import api.FeedApi;
import articles.Article;
import io.reactivex.Single;

/**
 * Saving an article without choosing a collection: it goes to the user's bookmarks.
 */
public final class CollectionsService {
    private CollectionsService() {
    }

    /** Bookmarks the article; the answer is the new bookmark's id. */
    public static Single<String> addToCollection(Service service, String articleId) {
        // A bare Article with only id and articleId set, both to the given id.
        Article article = new Article();
        article.id = articleId;
        article.articleId = articleId;
        return FeedApi.addBookmark(service, article);
    }
}
