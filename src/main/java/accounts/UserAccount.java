package accounts;

/**
 * The user's account with the app's services.
 */
public class UserAccount {

    /** Whether the user is signed in (not an anonymous or guest account). */
    public boolean signedIn;

    /** The user's id on the service, as it names the owner of what the user made; null while unknown. */
    public String userId;
}
