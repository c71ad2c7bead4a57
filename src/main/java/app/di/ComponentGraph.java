package app.di;

/**
 * A dependency graph of the app that screens read their objects from.
 */
public interface ComponentGraph {
}
