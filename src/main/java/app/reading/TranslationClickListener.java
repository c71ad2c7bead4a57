/*
 * Click listener bound to one article image. Kind 0 treats the image as a video and opens its
 * media URL; any other kind opens it as an image in the article details view.
 */
package app.reading;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.Objects;

import articles.ArticleImage;
import articles.VideoImage;

public final class TranslationClickListener implements View.OnClickListener {
    public final int kind;
    public final ArticleDetailsView view;
    public final ArticleImage item;

    public TranslationClickListener(ArticleDetailsView articleDetailsView, ArticleImage articleImage, int kind) {
        this.kind = kind;
        view = articleDetailsView;
        item = articleImage;
    }

    @Override
    public final void onClick(View view) {

        ArticleDetailsView articleDetailsView = this.view;
        ArticleImage articleImage = item;
        switch (kind) {
            case 0:
                ColorDrawable colorDrawable = ArticleDetailsView.EMPTY_DRAWABLE;
                Objects.requireNonNull(articleDetailsView);
                // If kind 0 is paired with an image that is not a VideoImage, this cast throws
                // ClassCastException.
                articleDetailsView.openVideo(((VideoImage) articleImage).mediaUrl);
                return;
            default:
                ColorDrawable colorDrawable2 = ArticleDetailsView.EMPTY_DRAWABLE;
                articleDetailsView.openImage(articleImage);
                return;
        }
    }
}
