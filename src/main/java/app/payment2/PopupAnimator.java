package app.payment2;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Builds the closing animation of the start-screen popup: the popup slides by the given
 * vertical offset while fading out, the tint behind it fades with it, and both are hidden when
 * the animation ends.
 */
public class PopupAnimator {
    /** Length of the closing animation in milliseconds. */
    public static final long DURATION_MS = 300L;

    /**
     * Returns the animation to start on popup: it moves position pixels down (up when negative)
     * and fades out; tint, when given, fades out alongside. Both views are set GONE at the end.
     */
    public Animation createAnimation(int position, final View tint, final View popup) {
        // Passing true makes both children use the set's decelerate interpolator.
        AnimationSet set = new AnimationSet(true);
        // The popup moves on Y from 0 to position pixels.
        set.addAnimation(new TranslateAnimation(0f, 0f, 0f, (float) position));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION_MS);
        set.setInterpolator(new DecelerateInterpolator());
        // Fill-after holds the popup moved and transparent until onAnimationEnd hides it, so it
        // does not flash back first.
        set.setFillAfter(true);
        if (tint != null) {
            // The tint fade starts at once, when this method runs, not when the set starts. It
            // uses the default curve, not the decelerate one.
            Animation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(DURATION_MS);
            fade.setFillAfter(true);
            tint.startAnimation(fade);
        }
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (popup != null) {
                    // The filled-after animation is cleared first, so no held transform is left on
                    // the hidden view.
                    popup.clearAnimation();
                    popup.setVisibility(View.GONE);
                }
                if (tint != null) {
                    tint.clearAnimation();
                    tint.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return set;
    }
}
