package events;

import social.FollowState;

/**
 * The follow state of a profile (by id) changed.
 */
public class FollowStateChanged {
    /**
     * Receivers match the profile by this id.
     */
    public final String id;
    public final FollowState state;

    public FollowStateChanged(String id, FollowState state) {
        this.id = id;
        this.state = state;
    }
}
