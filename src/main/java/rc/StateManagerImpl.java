package rc;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryEvents;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import bus.EventBus;
import uc.LibraryStore;

/**
 * Saves the item through LibraryStore and tells the library views about updates over the event
 * bus.
 */
public class StateManagerImpl extends StateManager {

    public StateManagerImpl(MyLibraryItem item) {
        super(item);
    }

    /**
     * An item is new until it became old or the user has read it. Listeners get an UpdateEvent
     * for the item.
     */
    @Override
    public void update(boolean becameOld) {
        // The item is new only if it has not become old and was never read (lastReadDate unset).
        // Once it is old, this never makes it new again.
        item.isNew = !becameOld && item.lastReadDate == null;
        // Posted after the flag is set, so listeners see the new value. It is posted even when
        // nothing changed.
        EventBus.instance.post(new MyLibraryEvents.UpdateEvent(item));
    }

    @Override
    public void save() {
        LibraryStore.add(item);
    }
}
