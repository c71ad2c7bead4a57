package users;

/**
 * Stores the data of the app's user.
 */
public interface UserStore {
}
