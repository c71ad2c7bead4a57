package actions;

/**
 * An action that waits to be carried out once the app is ready.
 */
public interface PendingAction {
}
