package listeners;

import articles.Article;

/**
 * Hears that an article was bookmarked or its bookmark removed.
 */
public interface BookmarkListener {
    /**
     * The same call covers both adding and removing a bookmark.
     */
    void onBookmarkChanged(Article article);
}
