package sharing;

import android.app.Dialog;
import android.widget.Toast;

import com.evsanor.calgarysun.market2.R;

import app.reading.ShareDialogListener;
import io.reactivex.functions.BiConsumer;

/**
 * The end of saving an article from its menu: the progress closes and the user is told that the
 * article is in the bookmarks (it keeps the bookmark's id), or why it is not.
 */
public final class ShareCompleteTask implements BiConsumer<Object, Throwable> {
    public final ShareDialogListener listener;
    public final Dialog progress;

    public ShareCompleteTask(ShareDialogListener listener, Dialog progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void accept(Object bookmarkId, Throwable error) {
        // The progress closes first, on success and on failure alike.
        progress.dismiss();
        if (error != null) {
            Toast.makeText(listener.host.themedContext, error.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // Kept as text, whatever type the id came back as.
        listener.article.bookmarkId = String.valueOf(bookmarkId);
        Toast.makeText(listener.host.themedContext, R.string.reading_bookmarked, Toast.LENGTH_SHORT).show();
    }
}
