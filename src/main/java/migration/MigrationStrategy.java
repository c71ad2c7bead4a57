package migration;

/**
 * What happens to the followed publications when the user moves to another service: they
 * overwrite the other service's, merge with them, or are dropped.
 */
public enum MigrationStrategy {
    /**
     * name() and valueOf() use these names as written.
     */
    Overwrite,
    Merge,
    Discard
}
