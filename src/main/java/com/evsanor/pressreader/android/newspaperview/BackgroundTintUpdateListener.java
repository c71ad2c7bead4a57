/*
 * Copies each animated colour value onto a view's background tint, for use as the update listener
 * of a colour ValueAnimator.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Gives a view the background tint of each step of a colour animation.
 */
public final class BackgroundTintUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public BackgroundTintUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        // A value that is not an Integer, such as one from a float animator, leaves the tint
        // unchanged.
        if (value instanceof Integer) {
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf((Integer) value));
        }
    }
}
