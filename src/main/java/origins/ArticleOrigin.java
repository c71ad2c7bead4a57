package origins;

/**
 * Where an article was opened from, which the reader and analytics report.
 */
public enum ArticleOrigin {
    FEED,
    ISSUE,
    SEARCH,
    COLLECTION,
    NOTIFICATION
}
