package app.di;

/**
 * The feature component built at start, for code that cannot reach AppServices' fields.
 */
public final class FeatureComponentHolder {
    /**
     * Null until assigned, and not final, so it can be replaced.
     */
    public static FeatureComponent component;

    private FeatureComponentHolder() {
    }
}
