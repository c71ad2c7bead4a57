package id;

/**
 * Where a translation was asked for.
 */
public enum TranslationSource {
    /**
     * The place a translation was asked from: an article, a text view or the feed.
     */
    ARTICLE,
    TEXT_VIEW,
    FEED
}
