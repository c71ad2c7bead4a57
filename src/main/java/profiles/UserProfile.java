package profiles;

/**
 * The user's reading profile on a service, as GET v1/profiles/current answers it; its id keys the
 * profile's collections.
 */
public class UserProfile {
    public String profileId;

    /**
     * profileId stays null until the answer sets it.
     */
    public UserProfile() {
    }
}
