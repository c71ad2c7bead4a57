package content;

/**
 * What the Listen screen reads aloud: the articles of an issue, or the home feed.
 */
public enum ContentType {
    /**
     * The order of constants is part of the type, so ordinal() changes if one is inserted.
     */
    ISSUE,
    HOME_FEED
}
