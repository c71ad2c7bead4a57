package app.events;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

/**
 * Posted when a part of a library item finished downloading.
 */
public final class DownloadEvent {
    /**
     * The whole item; which part of it finished is not carried.
     */
    public final MyLibraryItem item;

    public DownloadEvent(MyLibraryItem item) {
        this.item = item;
    }
}
