/*
 * Ties a circular-reveal widget's drawing cache to an animator's lifetime: the cache is built when
 * the animation starts and destroyed when it ends, so the widget holds it only while the reveal
 * runs.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class CircularRevealListener extends AnimatorListenerAdapter {

    public final CircularRevealWidget revealView;

    public CircularRevealListener(CircularRevealWidget revealView) {
        this.revealView = revealView;
    }

    @Override public void onAnimationStart(Animator animation) {
        revealView.buildCircularRevealCache();
    }

    @Override public void onAnimationEnd(Animator animation) {
        revealView.destroyCircularRevealCache();
    }
}
