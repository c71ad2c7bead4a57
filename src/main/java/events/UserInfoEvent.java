package events;

import com.evsanor.pressreader.android.view.model.UserInfo;

/**
 * Posted when the signed-in user's profile (name, photo) was read again.
 */
public final class UserInfoEvent implements ProfileChangedEvent {
    /**
     * Implementing ProfileChangedEvent makes the title lists load again when this is posted.
     */
    public final UserInfo userInfo;

    public UserInfoEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
