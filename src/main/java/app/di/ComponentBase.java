package app.di;

/**
 * A container of the app's services.
 */
public interface ComponentBase {
}
