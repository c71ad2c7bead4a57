package popupactions;

import io.reactivex.functions.BiConsumer;

import articles.Article;

/**
 * The end of saving an article when collections are off: it keeps its bookmark's id.
 */
public final class ShareRequest implements BiConsumer<String, Throwable> {
    public final Article article;

    public ShareRequest(Article article) {
        this.article = article;
    }

    @Override
    public void accept(String bookmarkId, Throwable error) {
        // On error the old bookmark id stays. A null id from a success is still stored.
        if (error == null) {
            article.bookmarkId = bookmarkId;
        }
    }
}
