package app.consent;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

/**
 * Runs a layout adjustment before every draw (kind 0 the sign-in logo's parallax, 1 the about
 * screen's gradient) and lets the draw go on.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final Function0<?> adjustment;
    public final int kind;

    public PreDrawListener(Function0<?> adjustment, int kind) {
        this.adjustment = adjustment;
        this.kind = kind;
    }

    @Override
    public boolean onPreDraw() {
        // Runs before every frame, so the adjustment has to be cheap.
        adjustment.invoke();
        // true lets the draw go on; false would cancel this frame.
        return true;
    }
}
