package social;

import data.Counter;

/**
 * Whether the user follows a profile, and how many follow it.
 */
public class FollowState {
    /**
     * Both fields are final, so a change in following takes a new FollowState.
     */
    public final boolean isFollowing;
    public final Counter followerCount;

    public FollowState(boolean isFollowing, Counter followerCount) {
        this.isFollowing = isFollowing;
        this.followerCount = followerCount;
    }
}
