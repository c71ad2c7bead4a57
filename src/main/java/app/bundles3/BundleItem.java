package app.bundles3;

/**
 * A bundle the reader's account holds, by the bundle's id (its entry in the user state).
 */
public class BundleItem {
    public final int bundleId;
    public final String status;

    /**
     * Both values are stored as given and neither is checked, so status may be null.
     */
    public BundleItem(int bundleId, String status) {
        this.bundleId = bundleId;
        this.status = status;
    }
}
