package app.animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.c_2;

/**
 * Forwards animator start and end to the reveal view, so its hooks bracket the reveal animation.
 */
public final class CircularRevealListener extends AnimatorListenerAdapter {

    public final c_2 revealView;

    public CircularRevealListener(c_2 revealView) {
        this.revealView = revealView;
    }

    @Override public void onAnimationStart(Animator animation) {
        revealView.e();
    }

    @Override public void onAnimationEnd(Animator animation) {
        revealView.y();
    }
}
