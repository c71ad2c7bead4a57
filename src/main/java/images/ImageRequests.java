package images;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * The app's image loads (Glide).
 */
public final class ImageRequests {
    private ImageRequests() {
    }

    /** Calls off the load into target, if any, and lets go of its image. */
    public static void clear(Context context, Target<?> target) {
        // A null target has no load to clear, so nothing is done.
        if (target != null) {
            Glide.with(context).clear(target);
        }
    }
}
