package ads;

/**
 * The screens that show banners, as the home screens name them.
 */
public enum AdScreen {
    HOME,
    ARTICLE,
    CATALOG;

    public AdPage page() {
        // Maps by name. Renaming a constant on either side makes valueOf throw
        // IllegalArgumentException.
        return AdPage.valueOf(name());
    }
}
