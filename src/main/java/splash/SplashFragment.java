package splash;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The splash of the start, in its context; it binds the mastheads of titles.
 */
public final class SplashFragment {
    public final Context context;

    public SplashFragment(Context context) {
        this.context = context;
    }

    /**
     * Shows a title's masthead in view: the image at imageUrl in place of the name once it has
     * loaded, else the name.
     */
    public static void bindMasthead(String name, String imageUrl, final TextView view) {
        view.setText(name);
        view.setContentDescription(name);
        // Removes a masthead left from an earlier bind of the same view.
        view.setCompoundDrawables(null, null, null, null);
        // Without an image address, only the name shows.
        if (imageUrl == null) {
            return;
        }
        Glide.with(view).load(imageUrl).into(new CustomViewTarget<TextView, Drawable>(view) {
            @Override
            public void onResourceReady(Drawable masthead, Transition<? super Drawable> transition) {
                // The name text is removed only once the image has arrived. It stays as the
                // content description.
                view.setText(null);
                view.setCompoundDrawablesWithIntrinsicBounds(masthead, null, null, null);
            }

            // If the load fails, the name stays as it is.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
                // Removes the image when Glide releases it.
                view.setCompoundDrawables(null, null, null, null);
            }
        });
    }
}
