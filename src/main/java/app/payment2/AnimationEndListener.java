/*
 * Animation listener that reveals a view after an animation: the view is set VISIBLE only in
 * onAnimationEnd, while the start and repeat callbacks do nothing.
 */
package app.payment2;

import android.view.View;
import android.view.animation.Animation;

public final class AnimationEndListener implements Animation.AnimationListener {
    public AnimationEndListener(View view) {
        this.view = view;
    }

    public final View view;

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
