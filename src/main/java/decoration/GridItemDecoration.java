package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Spacing below and right of each cell of a grid, except for views of the excluded classes. */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public List<Class<?>> excludedClasses = new ArrayList<>();

    public GridItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Exact class match, so a subclass of an excluded class still gets spacing.
        if (excludedClasses.contains(view.getClass())) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Right and bottom only, so the first row and the first column sit against the parent's
        // edges.
        outRect.set(0, 0, spacing, spacing);
    }
}
