package events;

import articles.Article;

/**
 * An article's bookmark was taken back; posted on the event bus.
 */
public class BookmarkRemovedEvent {
    /**
     * Carries the whole article, unlike BookmarkAddedEvent, which carries only the id.
     */
    public final Article article;

    public BookmarkRemovedEvent(Article article) {
        this.article = article;
    }
}
