package injection;

import di.AppComponentImpl;

/**
 * Holds the app's dependency graph for the screens that read it from here (the More screen).
 * instance is set on first use.
 */
public final class Injector {
    /**
     * Created when the class is initialized; each new Injector builds its own AppComponentImpl.
     */
    public static Injector instance = new Injector();

    public final AppComponentImpl component;

    public Injector() {
        this.component = new AppComponentImpl();
    }
}
