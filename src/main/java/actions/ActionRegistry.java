package actions;

/**
 * Registry of the actions the app can run.
 */
public class ActionRegistry {
}
