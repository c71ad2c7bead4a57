package events;

import articles.Article;

/**
 * The state of an article changed (its bookmark, its collections): screens that show it draw its
 * row again.
 */
public class ArticleStateEvent {
    /**
     * Receivers redraw the rows that show this article.
     */
    public final Article article;

    public ArticleStateEvent(Article article) {
        this.article = article;
    }
}
