package com.evsanor.pressreader.android.core.mylibrary;

/**
 * Events about the library that go over the event bus: a reload of the whole library, an update
 * of one item, and changes to the library's list of items.
 */
public final class MyLibraryEvents {

    private MyLibraryEvents() {
    }

    /**
     * The library was read again; lists of it should be rebuilt.
     */
    public static class ReloadEvent {
    }

    /**
     * One item's state changed; item is null when the item is not known.
     */
    public static class UpdateEvent {
        public final MyLibraryItem item;

        public UpdateEvent() {
            this(null);
        }

        public UpdateEvent(MyLibraryItem item) {
            this.item = item;
        }
    }

    /**
     * Items were added to or removed from the library.
     */
    public static class Changed implements events.LibraryChangedEvent {
    }

    /**
     * An item of the library was changed in place.
     */
    public static class ItemChanged {
    }
}
