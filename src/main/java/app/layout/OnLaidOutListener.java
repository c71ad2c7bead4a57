package app.layout;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs an action once, at the next layout of a view, and then stops listening.
 */
public final class OnLaidOutListener implements View.OnLayoutChangeListener {
    public final Function1<? super View, Unit> action;

    public OnLaidOutListener(Function1<? super View, Unit> action) {
        this.action = action;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        view.removeOnLayoutChangeListener(this);
        action.invoke(view);
    }
}
