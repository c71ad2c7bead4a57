package translation;

/**
 * Where the user asked for a translation.
 */
public enum TranslationOrigin {
    ARTICLE_DETAILS,
    TEXT_VIEW
}
