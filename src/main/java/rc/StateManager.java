package rc;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

/**
 * Keeps one library item's state: saves it to the device and updates it when the item's
 * situation changes.
 */
public abstract class StateManager {
    /**
     * This is the item whose state the manager keeps, fixed for the manager's life.
     */
    public final MyLibraryItem item;

    protected StateManager(MyLibraryItem item) {
        this.item = item;
    }

    /**
     * Updates the item's state; becameOld is true once the item no longer counts as new.
     */
    public abstract void update(boolean becameOld);

    /**
     * Writes the item's current state to the device.
     */
    public abstract void save();
}
