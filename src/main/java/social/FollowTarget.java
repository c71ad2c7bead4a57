package social;

/**
 * A profile that can be followed, with the user's current follow state for it.
 */
public class FollowTarget {
    public final Profile profile;
    /**
     * Replaced as a whole when following changes, since FollowState cannot be changed.
     */
    public FollowState state;

    public FollowTarget(Profile profile, FollowState state) {
        this.profile = profile;
        this.state = state;
    }

    public static class Profile {
        public final String id;
        public boolean followed;

        public Profile(String id) {
            this.id = id;
        }
    }
}
