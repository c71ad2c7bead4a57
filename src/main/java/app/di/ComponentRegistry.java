package app.di;

/**
 * Registry of the app's components.
 */
public class ComponentRegistry {
}
