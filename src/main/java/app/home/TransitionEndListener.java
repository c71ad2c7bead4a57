/*
 * Lets a layout animate only once: when a transition ends with nothing in it still running, the
 * listener unregisters itself and clears the group's LayoutTransition. After that, visibility
 * changes in the group happen without animation.
 */
package app.home;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class TransitionEndListener implements LayoutTransition.TransitionListener {

    public final ViewGroup layoutGroup;

    public TransitionEndListener(ViewGroup g) {
        layoutGroup = g;
    }

    @Override
    public void endTransition(LayoutTransition transition, ViewGroup layout, View view, int transitionType) {
        // endTransition fires once per changed child, so checking isRunning waits until the last
        // animation in the group ends.
        boolean finished = (transition != null) && !transition.isRunning();
        if (finished) {
            ViewGroup viewGroup = layoutGroup;
            LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
            if (layoutTransition != null) {
                layoutTransition.removeTransitionListener(this);
            }
            // The transition is cleared even if it was already gone from the group.
            viewGroup.setLayoutTransition(null);
        }
    }

    @Override
    public void startTransition(LayoutTransition transition, ViewGroup layout, View view, int transitionType) {
    }
}
