package ads;

/**
 * The screens that show ads.
 */
public enum AdPage {
    /**
     * AdScreen.page() maps by name, so each AdScreen name must also be here.
     */
    HOME,
    DOWNLOADED,
    ARTICLE,
    CATALOG
}
