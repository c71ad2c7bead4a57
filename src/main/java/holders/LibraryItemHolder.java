package holders;

import android.view.View;

import app.library.view.LibraryGroupItem;

/**
 * A cell of My Library's list that shows one library item; it redraws itself when the item's
 * download finished.
 */
public class LibraryItemHolder extends BaseViewHolder<LibraryGroupItem> {
    public LibraryGroupItem groupItem;
    public Runnable onRefresh;

    public LibraryItemHolder(View itemView) {
        super(itemView);
    }

    public LibraryGroupItem getMyLibraryGroupItem() {
        return groupItem;
    }

    public void bind(LibraryGroupItem item, Runnable onRefresh) {
        this.groupItem = item;
        this.onRefresh = onRefresh;
    }

    /**
     * Draws the item again, e.g. once its download finished.
     */
    public void refresh() {
        // Before bind, or after recycle, there is no callback and nothing is drawn.
        if (onRefresh != null) {
            onRefresh.run();
        }
    }

    @Override
    public void recycle() {
        // Both are cleared so a recycled cell keeps no old item or callback.
        groupItem = null;
        onRefresh = null;
    }
}
