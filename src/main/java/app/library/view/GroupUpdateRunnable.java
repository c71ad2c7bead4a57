package app.library.view;

import holders.LibraryItemHolder;

/**
 * Redraws, on the main thread, the cell of My Library that shows the item whose download finished,
 * if the cell still shows that item.
 */
public final class GroupUpdateRunnable implements Runnable {
    public final LibraryGroupAdapter.GroupRefresher.ItemEntry entry;
    public final long itemId;

    public GroupUpdateRunnable(LibraryGroupAdapter.GroupRefresher.ItemEntry entry, long itemId) {
        this.entry = entry;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        // The holder is weakly held and may be gone.
        LibraryItemHolder holder = entry.holderRef.get();
        LibraryGroupItem groupItem = holder != null ? holder.getMyLibraryGroupItem() : null;
        // A recycled holder may now show another item, so the ids must match before it is redrawn.
        if (groupItem != null && groupItem.item != null && groupItem.item.itemId == itemId) {
            holder.refresh();
        }
    }
}
