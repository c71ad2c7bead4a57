package scrolling;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the sticky header below the toolbar while the list scrolls: as the toolbar moves up out of
 * sight, the header follows it up to the top of the screen.
 */
public class StickyToolbarScrollListener extends RecyclerView.OnScrollListener {
    public final Toolbar toolbar;
    public final FrameLayout stickyContainer;

    public StickyToolbarScrollListener(Toolbar toolbar, FrameLayout stickyContainer) {
        this.toolbar = toolbar;
        this.stickyContainer = stickyContainer;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        View parent = (View) toolbar.getParent();
        // Without a parent, the toolbar's own layout bottom is used.
        int toolbarBottom = toolbar.getBottom();
        if (parent != null) {
            int[] location = new int[2];
            toolbar.getLocationInWindow(location);
            int[] containerLocation = new int[2];
            ((View) stickyContainer.getParent()).getLocationInWindow(containerLocation);
            // Window coordinates make the bottom relative to the container's parent. A 56-high
            // toolbar scrolled up 40 gives 16.
            toolbarBottom = location[1] - containerLocation[1] + toolbar.getHeight();
        }
        // Clamped at 0, so once the toolbar is gone the header stays at the top instead of going
        // above it.
        stickyContainer.setTranslationY(Math.max(0, toolbarBottom));
    }
}
