package api;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryEvents;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.handlers.Logger;
import bus.EventBus;
import io.reactivex.functions.Consumer;
import model.IssueKey;

/**
 * Receives the library item of an issue that an order made readable. Kind 1 (the order's own
 * fetch) keeps the item out of the automatic save and announces it, so library lists show it.
 */
public final class IssueCallback implements Consumer<MyLibraryItem> {
    public final IssueKey key;
    public final int kind;

    public IssueCallback(IssueKey key, int kind) {
        this.key = key;
        this.kind = kind;
    }

    @Override
    public void accept(MyLibraryItem item) {
        // A null item is ignored, so nothing is announced.
        if (item == null) {
            return;
        }
        if (kind == 1) {
            // Only kind 1 turns off the automatic save. Other kinds announce the item unchanged.
            item.autoSave = false;
        }
        Logger.log("IssueClient", "Issue " + key.issueId + " is in the library");
        // The event goes on the shared bus, and library lists listening there update.
        EventBus.instance.post(new MyLibraryEvents.UpdateEvent(item));
    }
}
