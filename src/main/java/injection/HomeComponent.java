package injection;

/**
 * The dependencies of the home screens.
 */
public interface HomeComponent {
}
