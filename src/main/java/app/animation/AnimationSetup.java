/*
 * Hook through which a view can adjust its own Animator before StaggeredAnimator adds it to the
 * combined set.
 */
package app.animation;

import android.animation.Animator;

public interface AnimationSetup {
    void prepareAnimation(Animator animator);
}
