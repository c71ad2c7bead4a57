package di;

/**
 * The dependencies of the app's screens.
 */
public interface ControllerComponent {
}
