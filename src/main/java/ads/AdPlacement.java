package ads;

/**
 * The screen an advertisement is placed on.
 */
public enum AdPlacement {
    /**
     * The key of AdManager's EnumMap of banners. It is separate from AdPage.
     */
    HOME,
    EXPLORE,
    SEARCH
}
