package events;

/**
 * Posted on the event bus when the comments of an article changed (a comment was posted, edited or
 * deleted), with the article's new comment statistics.
 */
public class CommentsUpdatedEvent {

    /** Comment statistics of one article. */
    public static class Stats {
        /**
         * Not final, so the count can change after the event is made.
         */
        public int count;

        public Stats(int count) {
            this.count = count;
        }
    }

    public final String articleId;
    public final Stats stats;

    public CommentsUpdatedEvent(String articleId, Stats stats) {
        this.articleId = articleId;
        this.stats = stats;
    }

    /**
     * Shorthand that wraps the count in a new Stats.
     */
    public CommentsUpdatedEvent(String articleId, int count) {
        this(articleId, new Stats(count));
    }
}
