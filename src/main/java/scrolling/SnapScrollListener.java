/*
 * Reports page changes of a list that snaps with a SnapHelper. When scrolling stops, it finds the
 * snapped view and takes its adapter position. If that position differs from the remembered one,
 * it passes the old and new positions to the listener. The position given at construction is the
 * starting page.
 */
package scrolling;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import pager.PageIndicator;

/**
 * Tells the page listener which page a snapping list settled on, with the page it left (the
 * first value is the page before, the second the page now shown).
 */
public final class SnapScrollListener extends RecyclerView.OnScrollListener {
    public final SnapHelper snapHelper;
    public final RecyclerView.Adapter adapter;
    public final PageIndicator.OnPageChangeListener listener;
    /**
     * The last settled page, updated on each settle even when no listener is set.
     */
    public int position;

    public SnapScrollListener(SnapHelper snapHelper, int position, RecyclerView.Adapter adapter, PageIndicator.OnPageChangeListener listener) {
        this.snapHelper = snapHelper;
        this.position = position;
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View snapped = snapHelper.findSnapView(layoutManager);
        if (snapped == null) {
            return;
        }
        int current = layoutManager.getPosition(snapped);
        // Ignores a view that is not yet bound to a position, and a position at or beyond the
        // adapter's current item count.
        if (current == RecyclerView.NO_POSITION || (adapter != null && current >= adapter.getItemCount())) {
            return;
        }
        int previous = position;
        position = current;
        // Settling on the same page again, for example after a small drag that springs back,
        // reports nothing.
        if (listener != null && previous != current) {
            listener.onPageChanged(previous, current);
        }
    }
}
