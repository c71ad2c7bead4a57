package users;

/**
 * Stores the data of the app's user.
 */
public interface UserStore {

    /**
     * Records an error of the app for the user's error report; the default logs it with its stack
     * trace.
     */
    default void report(RuntimeException error) {
        // Logged under the "UserStore" tag; the error is not thrown again.
        app.handlers.AppLog.error("UserStore", error);
    }
}
