/*
 * Removes a ViewGroup's layout transition once it has finished, so later child changes in that
 * group happen without animation. It is registered on the transition of the group it holds. On the
 * first end event when no transition is still running, it detaches itself and clears the group's
 * transition.
 */
package app.home;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class TransitionCleanupListener implements LayoutTransition.TransitionListener {
    public final ViewGroup group;

    public TransitionCleanupListener(ViewGroup viewGroup) {
        this.group = viewGroup;
    }

    @Override
    public void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int transitionType) {
        boolean finished;
        // One transition can report several end events while other child animations go on, and the
        // isRunning check waits for the last of them. A null transition argument counts as not
        // finished.
        if (layoutTransition != null && !layoutTransition.isRunning()) {
            finished = true;
        } else {
            finished = false;
        }
        if (finished) {
            ViewGroup viewGroup2 = this.group;
            if (viewGroup2.getLayoutTransition() != null) {
                viewGroup2.getLayoutTransition().removeTransitionListener(this);
                viewGroup2.setLayoutTransition(null);
            }
        }
    }

    @Override
    public void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int transitionType) {
    }
}
