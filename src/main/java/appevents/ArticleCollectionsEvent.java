package appevents;

import articles.Article;

/**
 * Posted when the collections an article is in changed (it was saved to or taken out of
 * collections); the article holds its new collection ids.
 */
public class ArticleCollectionsEvent {
    public final Article article;

    /**
     * Keeps the article passed in; listeners read its collection ids from it.
     */
    public ArticleCollectionsEvent(Article article) {
        this.article = article;
    }
}
