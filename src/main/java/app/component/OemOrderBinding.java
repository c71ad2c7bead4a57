package app.component;

/**
 * The bindings of the OEM order screen.
 */
public interface OemOrderBinding {
}
