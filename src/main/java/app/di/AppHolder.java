package app.di;

import injection.Injector;

/**
 * The graph that screens reach through AppHolder.component: the app's one graph, the same that
 * Injector holds.
 */
public final class AppHolder {
    /**
     * Read once, when AppHolder is first loaded. A later change to Injector's component is not
     * seen here.
     */
    public static ComponentGraph component = Injector.instance.component;

    private AppHolder() {
    }
}
