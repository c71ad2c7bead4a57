package app.providers;

/**
 * The engine part that EngineProvider builds; each instance is new and holds no state.
 */
public final class ComponentB {
}
