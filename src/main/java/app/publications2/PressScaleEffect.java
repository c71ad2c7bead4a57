/*
 * Scales a view down while it is pressed and back up on release, driven by the view's drawable
 * state. Each animateScale call compares that state with the stored pressed flag. It starts a 200
 * ms scale animation only when they differ and no animation is running. When an animation ends,
 * animateScale runs again, so a press or release that happened mid-animation is still applied.
 */
package app.publications2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public final class PressScaleEffect {
    public AnimatorSet animatorSet;
    public boolean pressed;
    public final float pressedScale;
    public final View view;

    public PressScaleEffect(View view, float pressedScale) {
        this.view = view;
        this.pressedScale = pressedScale;
    }

    public final void animateScale() {
        int[] drawableState = view.getDrawableState();
        boolean z = false;
        // 16842919 is android.R.attr.state_pressed
        for (int i : drawableState) {
            if (i == 16842919) {
                z = true;
            }
        }
        // The animatorSet check serialises animations: a change arriving while one runs is
        // deferred to the onAnimationEnd re-check rather than started on top.
        if (this.pressed != z && this.animatorSet == null) {
            // Scaling is centred: a 200 by 100 view gets pivot (100, 50), and each pivot is set
            // only when it differs.
            float measuredWidth = ((float) view.getMeasuredWidth()) / 2.0f;
            if ((view.getPivotX() == measuredWidth ? 1 : 0) == 0) {
                view.setPivotX(measuredWidth);
            }
            float measuredHeight = ((float) view.getMeasuredHeight()) / 2.0f;
            if ((view.getPivotY() == measuredHeight ? 1 : 0) == 0) {
                view.setPivotY(measuredHeight);
            }
            this.pressed = z;
            float scaleX = view.getScaleX();
            float f = 1.0f;
            // With pressedScale 0.95, a press animates from the current scale to 0.95 and a
            // release animates back to 1.
            if (this.pressed) {
                f = this.pressedScale;
            }
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.setDuration(200L);
            // Pressing decelerates into the smaller size, while releasing overshoots past 1 before
            // settling, with tension 3.
            TimeInterpolator timeInterpolator = this.pressed ? new DecelerateInterpolator() : new OvershootInterpolator(3.0f);
            animatorSet2.setInterpolator(timeInterpolator);
            animatorSet2.play(ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{scaleX, f})).with(ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{scaleX, f}));
            animatorSet2.setDuration(200L);
            this.animatorSet = animatorSet2;
            animatorSet2.addListener(new AnimatorListenerAdapter() {
                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    // A cancelled animation leaves the view reset to scale 1 and unpressed, so the
                    // next call starts from a known state.
                    PressScaleEffect.this.animatorSet = null;
                    PressScaleEffect.this.pressed = false;
                    PressScaleEffect.this.view.setScaleX(1.0f);
                    PressScaleEffect.this.view.setScaleY(1.0f);
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    PressScaleEffect.this.animatorSet = null;
                    // Re-check the pressed state that may have changed while animating
                    PressScaleEffect.this.animateScale();
                }
            });
            AnimatorSet animatorSet3 = this.animatorSet;
            if (animatorSet3 != null) {
                animatorSet3.start();
            }
        }
    }
}
