/*
 * Holds only the Android context given at construction.
 */
package bookmarks;

import android.content.Context;

/**
 * The user's bookmarks.
 */
public class BookmarkRepository {
    public final Context context;

    public BookmarkRepository(Context context) {
        this.context = context;
    }
}
