package ads;

/**
 * The ads under the names that the tabbed home uses.
 */
public final class Advertisement {
    /**
     * Only a holder of the two banner names.
     */
    private Advertisement() {
    }

    /** A banner as the library screens describe it: the same banner. */
    public static class BannerSpec extends Ad.Banner {
        /**
         * Adds nothing to Ad.Banner. It only gives the same banner another name.
         */
        public BannerSpec(AdPage page, AdPosition position, String unitId, int width, int height) {
            super(page, position, unitId, width, height);
        }
    }

    public static class Banner extends Ad.Banner {
        /**
         * Likewise only a name. AdManager keeps it as it keeps any other Ad.
         */
        public Banner(AdPage page, AdPosition position, String unitId, int width, int height) {
            super(page, position, unitId, width, height);
        }
    }
}
