/*
 * Dismiss listener for a dialog that keeps the ArticleGallery it was given in a public final
 * field. The view-holder constructor argument is accepted but not stored.
 */
package app.comments;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

public class GalleryDismissListener implements DialogInterface.OnDismissListener {
    public final ArticleGallery gallery;

    public GalleryDismissListener(CommentThreadAdapter.CommentViewHolder holder, ArticleGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
