package avatars;

import android.content.Context;

import com.evsanor.pressreader.android.view.AvatarView;

/**
 * Loads and lets go of the pictures of avatars.
 */
public final class AvatarLoader {
    private AvatarLoader() {
    }

    /** Lets go of the picture of a recycled avatar. */
    public static void load(Context context, AvatarView avatar) {
        // A null view is skipped; nothing is loaded here, the picture is only cleared.
        if (avatar != null) {
            avatar.clearAvatar();
        }
    }
}
