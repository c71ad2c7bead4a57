package modules;

/**
 * The module of the trial's bindings; it holds no state, the container only checks that it is
 * there.
 */
public final class Dependency {
}
