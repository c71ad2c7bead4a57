package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Measures how far a list has scrolled under a toolbar, so toolbars can blend their colours with
 * the scroll position.
 */
public final class ViewRefresher {

    private ViewRefresher() {
    }

    /**
     * The part of the toolbar height that the list has scrolled under it, from 0 (list at its top)
     * to 1 (scrolled by a toolbar height or more).
     */
    public static float getOverlappingPart(RecyclerView recyclerView, int toolbarHeight) {
        // With no toolbar height the ratio below would divide by zero, so any scroll at all counts
        // as fully under.
        if (toolbarHeight <= 0) {
            return recyclerView.computeVerticalScrollOffset() > 0 ? 1f : 0f;
        }
        int offset = recyclerView.computeVerticalScrollOffset();
        // For example, an offset of 30 px under a 120 px toolbar gives 0.25; an offset of 240 px
        // gives 2, which is clamped to 1.
        float part = (float) offset / (float) toolbarHeight;
        return Math.max(0f, Math.min(1f, part));
    }

    /**
     * How much of the list's top cell the toolbar hides, from 0 to 1: the same measure as
     * getOverlappingPart, as the onboarding grid's toolbar reads it.
     */
    public static float getTopCellHiddenPart(RecyclerView recyclerView, int toolbarHeight) {
        return getOverlappingPart(recyclerView, toolbarHeight);
    }

    /** The same measure as getOverlappingPart. */
    public static float overlapFraction(RecyclerView recyclerView, int toolbarHeight) {
        return getOverlappingPart(recyclerView, toolbarHeight);
    }

    /**
     * Lays out and redraws a screen's view after its content changed; nothing happens while the
     * screen has no view.
     */
    public static void refresh(com.bluelinelabs.conductor.Controller controller) {
        if (controller != null) {
            refresh(controller.getView());
        }
    }

    /**
     * Lays out and redraws the view after its content changed.
     */
    public static void refresh(android.view.View view) {
        if (view != null) {
            // requestLayout remeasures for size changes; invalidate also redraws when the size
            // stays the same.
            view.requestLayout();
            view.invalidate();
        }
    }
}
