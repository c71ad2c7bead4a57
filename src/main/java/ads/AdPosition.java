package ads;

/**
 * Where on a screen an ad sits: fixed above the content, at the top or inline in the list, or at
 * the bottom.
 */
public enum AdPosition {
    /**
     * The names, with the page name, form the key of placed ads in AdManager.
     */
    TOPFIXED,
    TOP,
    INLINE,
    BOTTOM
}
