package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A page's preview that fades from the image in front (its last child) to the one under it.
 */
public class AnimatedPagePreview extends FrameLayout {
    public AnimatedPagePreview(Context context) {
        super(context);
    }

    /**
     * Fades the front child from fromAlpha to toAlpha over the child under it, which shows at once
     * with underVisibility; at the end the front child takes frontVisibility and its alpha back.
     */
    public void crossFade(final int frontVisibility, int underVisibility, final float fromAlpha, float toAlpha) {
        // Needs a front child and one under it; with fewer children it does nothing.
        if (getChildCount() < 2) {
            return;
        }
        final View front = getChildAt(getChildCount() - 1);
        getChildAt(getChildCount() - 2).setVisibility(underVisibility);
        front.setAlpha(fromAlpha);
        front.animate().alpha(toAlpha).withEndAction(() -> {
            front.setVisibility(frontVisibility);
            // Alpha goes back to fromAlpha for the next fade: a fade from 1 to 0 ending GONE
            // leaves alpha at 1.
            front.setAlpha(fromAlpha);
        });
    }

    /** The next page's image is ready under the front one; the fade to it is posted (TaskRunnable). */
    public static final class PreviewCallback {
        /**
         * The preview to fade.
         */
        public final AnimatedPagePreview this$0;

        public PreviewCallback(AnimatedPagePreview preview) {
            this.this$0 = preview;
        }
    }
}
