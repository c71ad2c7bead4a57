package app.consent;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

/**
 * Runs a layout adjustment on every scroll (kind 0 the sign-in logo's parallax, 1 the about
 * screen's gradient).
 */
public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final Function0<?> adjustment;
    public final int kind;

    public ScrollListener(Function0<?> adjustment, int kind) {
        this.adjustment = adjustment;
        this.kind = kind;
    }

    @Override
    public void onScrollChanged() {
        // Both kinds run the same way: kind does not change what runs, and the adjustment passed
        // in does all the work.
        adjustment.invoke();
    }
}
