package ads;

/**
 * An ad placed in the app: a banner of a size, or a slot that a feed shows as one of its rows.
 */
public abstract class Ad {
    public final AdPage page;
    public final AdPosition position;
    public final String unitId;

    /**
     * Protected, so ads are made only through subclasses such as Banner and AdSlot.
     */
    protected Ad(AdPage page, AdPosition position, String unitId) {
        this.page = page;
        this.position = position;
        this.unitId = unitId;
    }

    public static class Banner extends Ad {
        public final int width;
        public final int height;

        /**
         * Width and height are stored as given, with no check for zero or negative values.
         */
        public Banner(AdPage page, AdPosition position, String unitId, int width, int height) {
            super(page, position, unitId);
            this.width = width;
            this.height = height;
        }
    }

    public static class AdSlot extends Ad {
        /**
         * Carries no size, only the page, position and unit.
         */
        public AdSlot(AdPage page, AdPosition position, String unitId) {
            super(page, position, unitId);
        }
    }
}
