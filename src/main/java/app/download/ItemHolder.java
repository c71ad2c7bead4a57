/*
 * Mutable holder for a single library item.
 */
package app.download;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class ItemHolder {
    public MyLibraryItem item;

    public ItemHolder(MyLibraryItem item) {
        this.item = item;
    }
}
