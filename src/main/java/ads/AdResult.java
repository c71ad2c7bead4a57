package ads;

/**
 * An advertisement the ad manager holds for a slot.
 */
public abstract class AdResult {

    /**
     * Package-private, so only classes in this package can extend it.
     */
    AdResult() {
    }

    /** A banner advertisement: the ad unit and its size in dp. */
    public static final class Banner extends AdResult {
        public final String unitId;
        public final int width;
        public final int height;

        public Banner(String unitId, int width, int height) {
            this.unitId = unitId;
            this.width = width;
            this.height = height;
        }
    }
}
