package app.session;

/** Where the signed-in accounts' credentials are kept. */
public interface AuthStorage {
}
