package items;

import social.FollowTarget;

/**
 * A profile in a list of profiles to follow. tracksFollowers is true when the item shows its
 * follower count, which then changes with every follow and unfollow.
 */
public class FollowItem {
    public final String id;
    public final FollowTarget target;
    /**
     * False unless set; the id and the target never change.
     */
    public boolean tracksFollowers;

    public FollowItem(String id, FollowTarget target) {
        this.id = id;
        this.target = target;
    }
}
