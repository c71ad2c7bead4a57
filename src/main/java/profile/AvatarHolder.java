package profile;

import android.widget.ImageView;

/**
 * A screen that shows the account's avatar, which the avatar presenter updates.
 */
public interface AvatarHolder {
    /**
     * The view that the avatar presenter puts the account's picture into.
     */
    ImageView getAvatarView();
}
