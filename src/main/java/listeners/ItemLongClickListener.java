package listeners;

import android.view.View;

import autodownload.MyLibraryModel;

/**
 * A long press on a My Library cell (kind 0 a list row, 1 a cover) selects it, or takes it out of
 * the selection, and starts selection mode.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final MyLibraryModel model;
    public final int kind;

    public ItemLongClickListener(MyLibraryModel model, int kind) {
        this.model = model;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false lets the press go on to other handlers. kind is not read here.
        if (model.viewModel == null || model.libraryItem == null) {
            return false;
        }
        // Toggles the item, so a second long press removes it from the selection.
        model.viewModel.toggleSelection(model.libraryItem);
        return true;
    }
}
