package injection;

/**
 * Holds the home screens' dependency component once the app has built it.
 */
public final class HomeComponentHolder {
    /**
     * Stays null until a holder is assigned, so readers must check it.
     */
    public static HomeComponentHolder instance;

    public HomeComponent component;

    public HomeComponentHolder(HomeComponent component) {
        this.component = component;
    }
}
