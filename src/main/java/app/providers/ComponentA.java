package app.providers;

/**
 * The widget part that WidgetProvider builds; each instance is new and holds no state.
 */
public final class ComponentA {
}
