/*
 * Kotlin one-argument lambda wrapping a RecyclerView: it reads the argument as a number, converts
 * it to an int adapter position and returns the view holder at that position, or null when none is
 * laid out.
 */
package onboarding;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CellHolderLookup extends Lambda implements Function1 {

    public final RecyclerView recyclerView;

    public CellHolderLookup(RecyclerView recyclerView) {
        super(1);
        this.recyclerView = recyclerView;
    }

    @Override
    public Object invoke(Object obj) {
        int pos = ((Number) obj).intValue();
        return recyclerView.findViewHolderForAdapterPosition(pos);
    }
}
