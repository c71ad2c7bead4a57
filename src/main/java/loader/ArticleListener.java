package loader;

import articles.Article;

/**
 * Told when an article can be shown; the callback receives the loaded article.
 */
public interface ArticleListener {

    /**
     * The callback given here later receives the loaded article.
     */
    void onLoaded(Callback callback);

    /** Receives an article once it has loaded. */
    interface Callback {
        void onArticleLoaded(Article article);
    }
}
