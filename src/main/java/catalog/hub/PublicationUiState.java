package catalog.hub;

/**
 * What the publisher's home screen is told to do with its content.
 */
public abstract class PublicationUiState {

    /**
     * Package-private, so only classes in this package can extend it.
     */
    PublicationUiState() {
    }

    /** Show the content again from the start (after a reload or refresh). */
    public static final class Reload extends PublicationUiState {
        public Reload() {
        }
    }
}
