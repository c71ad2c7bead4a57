package accounts;

/**
 * The user's account with the app's services.
 */
public class UserAccount {
}
