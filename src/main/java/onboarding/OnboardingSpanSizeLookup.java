/*
 * Tells a GridLayoutManager how many columns each position spans. A position whose view type in
 * the grid's current adapter is 2 fills all spanCount columns; any other position takes one
 * column.
 */
package onboarding;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class OnboardingSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final RecyclerView recyclerView;
    public final int spanCount;

    public OnboardingSpanSizeLookup(RecyclerView recyclerView, int spanCount) {
        super();
        this.recyclerView = recyclerView;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        // The adapter is read on each call, so while none is attached every position takes one
        // column.
        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        // Items of view type 2 take the whole row
        if (adapter != null && adapter.getItemViewType(position) == 2) {
            return this.spanCount;
        }
        return 1;
    }
}
