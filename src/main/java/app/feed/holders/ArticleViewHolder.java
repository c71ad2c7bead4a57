package app.feed.holders;

import android.view.View;
import android.widget.TextView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.reading.pelridor.PelriDor;
import com.evsanor.pressreader.android.reading.pelridor.state.FlowMode;

import java.util.Arrays;

import app.ui.callbacks.FlowListener;
import articles.Article;
import articles.ArticleImage;
import ep.odyssey.ImageLoader;
import listitems.SimilarArticlesBlock;
import preview.ArticlePreviewLayoutManager;

/**
 * An article card with a caption under the title and a byline row (the section and date, and the
 * bookmark star) under them; bound with the flow's mode under the name the cards read it by. By
 * default the image spans the card and the caption is the image's own.
 */
public class ArticleViewHolder extends ArticleHolder {
    public final TextView captionView;
    public final View bylineView;

    public ArticleViewHolder(View itemView) {
        super(itemView);
        captionView = itemView.findViewById(R.id.caption);
        bylineView = itemView.findViewById(R.id.byline);
    }

    @Override
    public void bindItem(SimilarArticlesBlock block, FlowListener listener, ImageLoader imageLoader,
                         ArticlePreviewLayoutManager articlePreviewLayoutManager, PelriDor.Mode mode) {
        // the cards load their images themselves: a feed hands in no issue's page loader
        bind(block, listener, imageLoader != null ? imageLoader : new ImageLoader(null, false), articlePreviewLayoutManager,
                FlowMode.of(mode));
    }

    public void bind(SimilarArticlesBlock data, FlowListener listener, ImageLoader imageLoader,
                     ArticlePreviewLayoutManager layoutManager, FlowMode mode) {
        // This calls super.bindItem, not bindItem: the override here calls bind, so calling
        // bindItem would loop without end.
        super.bindItem(data, listener, imageLoader, layoutManager, mode.mode);
        ArticleImage image = data.article.getFirstImage();
        if (hasCaption() && captionView != null) {
            // Set even when null; shown only when the image and its caption both exist.
            captionView.setText(image != null ? image.caption : null);
            captionView.setVisibility(image != null && image.caption != null ? View.VISIBLE : View.GONE);
        }
    }

    /** Puts the start of the article's text in view. */
    public void styleText(TextView view, Article article) {
        view.setText(article.slug);
    }

    @Override
    public android.view.ViewGroup.LayoutParams getImageLayoutParams(int width, ArticleImage image) {
        // When not wide, a width of 0 leaves the image's height as the layout gives it.
        return super.getImageLayoutParams(isWideLayout() ? width : 0, image);
    }

    /** True when the image spans the card above the texts (its height then follows its aspect ratio). */
    public boolean isWideLayout() {
        return true;
    }

    /**
     * The default has no extra image; subclasses may say otherwise.
     */
    public boolean hasExtraImage() {
        return false;
    }

    /** True when the caption shows the image's caption. */
    public boolean hasCaption() {
        return true;
    }

    /** A view's place after a layout pass (its bounds, then its bounds before), to tell passes that moved nothing. */
    public static final class LayoutSnapshot {
        public final int[] bounds;

        public LayoutSnapshot() {
            // All eight values are zero, so this equals any other all-zero snapshot.
            this(0, 0, 0, 0, 0, 0, 0, 0);
        }

        public LayoutSnapshot(int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The order is the new left, top, right and bottom, then the old four; equals compares
            // them in this order.
            bounds = new int[]{left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom};
        }

        @Override
        public boolean equals(Object other) {
            // Equal when all eight values match; hashCode uses the same array, so it agrees with
            // equals.
            return other instanceof LayoutSnapshot && Arrays.equals(bounds, ((LayoutSnapshot) other).bounds);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(bounds);
        }
    }
}
