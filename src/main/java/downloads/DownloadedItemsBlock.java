/*
 * A single list row that carries the library view model. Its view type doubles as its item id, so
 * every such row gets the same stable id.
 */
package downloads;

import listitems.Block;
import viewmodel.MyLibraryViewModel;

/**
 * The row of My Library's home that shows the downloaded issues.
 */
public class DownloadedItemsBlock implements Block {
    public static final int VIEW_TYPE = 8;

    public final MyLibraryViewModel viewModel;

    public DownloadedItemsBlock(MyLibraryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public long getItemId() {
        return VIEW_TYPE;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
