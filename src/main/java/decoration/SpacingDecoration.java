package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical space below each row of a list, except below views of the excluded classes.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public List<Class> excludedViews = new ArrayList<>();

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        for (Class excluded : excludedViews) {
            if (excluded.isInstance(view)) {
                outRect.set(0, 0, 0, 0);
                return;
            }
        }
        outRect.set(0, 0, 0, spacing);
    }
}
