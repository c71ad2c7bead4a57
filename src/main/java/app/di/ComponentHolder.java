package app.di;

import di.AppComponentImpl;

/**
 * Holds the component that the screens get their view model factories from; built on first use.
 */
public class ComponentHolder {
    /**
     * Static fields initialize in order, so instance is set before the static block copies it.
     */
    public static ComponentHolder instance = new injection.ComponentImpl(new AppComponentImpl());
    /** The holder under the name the payment screens read it by. */
    public static final Companion Companion = new Companion();

    public AppComponentImpl component;

    public ComponentHolder(AppComponentImpl component) {
        this.component = component;
    }

    public static final class Companion {
        public ComponentHolder component;

        private Companion() {
        }
    }

    static {
        // This copies the holder once. Reassigning instance later leaves Companion pointing at the
        // earlier holder.
        Companion.component = instance;
    }
}
