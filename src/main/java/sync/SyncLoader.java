package sync;

/**
 * Loads the data synchronised with the server.
 */
public class SyncLoader {
}
