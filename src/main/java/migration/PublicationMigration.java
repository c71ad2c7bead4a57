package migration;

/**
 * Moves the followed publications from one service to another by its strategy.
 */
public class PublicationMigration {
    /**
     * Fixed at construction: one instance applies one strategy.
     */
    public final MigrationStrategy strategy;

    public PublicationMigration(MigrationStrategy strategy) {
        this.strategy = strategy;
    }
}
