package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical space below each row of a list, except below views of the excluded classes; in a grid
 * of more than one column, the same space between the columns.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public List<Class> excludedViews = new ArrayList<>();

    public int columns = 1;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacingDecoration(int columns, int spacing) {
        this(spacing);
        // Zero or negative counts become 1, which keeps the modulo below from dividing by zero.
        this.columns = Math.max(1, columns);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        for (Class excluded : excludedViews) {
            // isInstance also excludes subclasses of the listed classes.
            if (excluded.isInstance(view)) {
                outRect.set(0, 0, 0, 0);
                return;
            }
        }
        int position = parent.getChildAdapterPosition(view);
        // Positions count from 0: with 3 columns, positions 2, 5 and 8 end a row and get no right
        // space. A view with no adapter position (-1) also counts as the last column.
        boolean lastColumn = columns == 1 || (position + 1) % columns == 0;
        outRect.set(0, 0, lastColumn ? 0 : spacing, spacing);
    }
}
