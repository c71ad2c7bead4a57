/*
 * Mutable holder for one boolean, false until set.
 */
package app.core;

public class Flag {

    public boolean enabled;
}
