package events;

/**
 * An article was bookmarked; posted on the event bus.
 */
public class BookmarkAddedEvent {
    /**
     * Carries only the id, unlike BookmarkRemovedEvent, which carries the whole article.
     */
    public final String articleId;

    public BookmarkAddedEvent(String articleId) {
        this.articleId = articleId;
    }
}
