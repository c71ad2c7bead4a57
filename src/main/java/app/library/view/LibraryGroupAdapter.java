package app.library.view;

import android.util.SparseArray;

import java.lang.ref.WeakReference;

import app.download.DownloadServiceClient;
import holders.LibraryItemHolder;

/**
 * A list of the library's groups that reloads its items when the library changes, and whose
 * pending load can be cancelled when the list is replaced.
 */
public interface LibraryGroupAdapter {

    /** Reloads the groups; reload also drops what was cached. */
    void refresh(boolean reload);

    /** Stops the load under way. */
    void cancel();

    /**
     * The holders a list shows, by position, so a finished download can refresh the holder of its
     * item. Holders are referenced weakly: a recycled one is simply skipped.
     */
    class GroupRefresher implements DownloadServiceClient.ResultListener {
        /**
         * Keyed by list position; a put at a taken position replaces that entry.
         */
        public final SparseArray<ItemEntry> items = new SparseArray<>();

        /**
         * Only a weak reference is kept, so this map never keeps a holder alive.
         */
        public void put(int position, LibraryItemHolder holder) {
            items.put(position, new ItemEntry(holder));
        }

        public void remove(int position) {
            // A position with no entry is left as it is.
            items.remove(position);
        }

        public static final class ItemEntry {
            public final WeakReference<LibraryItemHolder> holderRef;

            public ItemEntry(LibraryItemHolder holder) {
                this.holderRef = new WeakReference<>(holder);
            }
        }
    }
}
