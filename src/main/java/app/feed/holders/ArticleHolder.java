/*
 * Binds an article block to a card whose optional parts (subtitle, details, image) may be absent
 * from the layout, so each is checked for null. bind hands over to bindItem, the step that
 * ArticleViewHolder overrides and calls back into. The bound article is kept in a field that
 * recycle clears, while the click handlers capture their own copy. Image sizing goes through
 * getImageLayoutParams, which subclasses can replace. Glide loads are cleared whenever a row shows
 * no image or is recycled, so a reused row never shows an earlier article's picture.
 */
package app.feed.holders;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.pelridor.PelriDor;

import app.reading.FontSizes;
import app.ui.callbacks.FlowListener;
import articles.Article;
import articles.ArticleImage;
import ep.odyssey.ImageLoader;
import listitems.SimilarArticlesBlock;
import preview.ArticlePreviewLayoutManager;

/**
 * An article card of a feed: the title, the start of the text (subtitle), the section and date,
 * the article's first image and the bookmark star. A tap opens the article; the star bookmarks it
 * or takes the bookmark back (the listener's article menu).
 */
public class ArticleHolder extends BaseArticleHolder {
    public final TextView subtitleView;
    public final TextView detailsView;
    public Article article;

    public ArticleHolder(View itemView) {
        super(itemView);
        // findViewById gives null when the layout has no such view, which the checks in bindItem
        // allow for.
        subtitleView = itemView.findViewById(R.id.subtitle);
        detailsView = itemView.findViewById(R.id.details);
    }

    /** The card itself, whose background the subclasses may change. */
    public View getContainer() {
        return itemView.findViewById(R.id.container);
    }

    public TextView getTitle() {
        return titleView;
    }

    public TextView getSubtitle() {
        return subtitleView;
    }

    public android.widget.ImageView getImage() {
        return imageView;
    }

    @Override
    public void bind(Service service, SimilarArticlesBlock model, FlowListener listener, ImageLoader imageLoader,
                     ArticlePreviewLayoutManager layoutManager, PelriDor.Mode mode) {
        bindItem(model, listener, imageLoader, layoutManager, mode);
    }

    public void bindItem(SimilarArticlesBlock block, final FlowListener listener, ImageLoader imageLoader,
                         ArticlePreviewLayoutManager articlePreviewLayoutManager, PelriDor.Mode mode) {
        article = block.article;
        // Called before the text is set, and can be overridden, so subclasses can restyle titles.
        applyTitleStyle();
        titleView.setText(article.title);
        if (subtitleView != null) {
            subtitleView.setText(article.slug);
            // Hidden for a null or empty slug so the empty line takes no room.
            subtitleView.setVisibility(TextUtils.isEmpty(article.slug) ? View.GONE : View.VISIBLE);
        }
        if (detailsView != null) {
            detailsView.setText(details(article));
        }
        ArticleImage image = article.getFirstImage();
        if (imageView != null) {
            // Clearing first cancels any load still running for the row's previous article.
            if (image == null || image.url == null) {
                Glide.with(imageView).clear(imageView);
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                // The current width from the layout params goes in; MATCH_PARENT (-1),
                // WRAP_CONTENT (-2) or 0 are not positive, so the height is left as it is.
                imageView.setLayoutParams(getImageLayoutParams(imageView.getLayoutParams().width, image));
                Glide.with(imageView).load(image.url).into(imageView);
            }
        }
        // The lambdas capture this copy, so a click after recycle has set article to null still
        // refers to the article that was bound.
        final Article shown = article;
        // The star reflects the bookmark at bind time and changes only when the row is bound
        // again.
        iconView.setImageResource(shown.isBookmarked() ? android.R.drawable.star_on : android.R.drawable.star_off);
        iconView.setContentDescription(shown.isBookmarked() ? "bookmarked" : "bookmark");
        iconView.setOnClickListener(v -> {
            if (listener != null) {
                listener.showArticleMenu(shown, v);
            }
        });
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.openArticleSection(shown, null);
            }
        });
    }

    /** The section and the date of the article, as "Business · 2024-03-05". */
    public static String details(Article article) {
        // With only a section the text is just its name; with only a date, just the date; with
        // neither, empty. The separator goes in only when both are present.
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(article.sectionName)) {
            text.append(article.sectionName);
        }
        if (!TextUtils.isEmpty(article.date)) {
            text.append(text.length() > 0 ? " \u00b7 " : "").append(article.date);
        }
        return text.toString();
    }

    public void applyTitleStyle() {
        // The size is in sp, scaled by FontSizes from a base of 16.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizes.scaled(16));
        titleView.setTypeface(Typeface.DEFAULT);
    }

    /** True when the card takes the whole width of the list, whatever its columns. */
    public boolean isFullWidth() {
        return false;
    }

    public boolean isSwipeable() {
        return true;
    }

    public boolean isSelectable() {
        return true;
    }

    /** The image's size for width pixels: the whole width, at the image's own aspect ratio. */
    public ViewGroup.LayoutParams getImageLayoutParams(int width, ArticleImage image) {
        // Changes and returns the view's own params object. Example: width 300 and aspect ratio
        // 0.5 give a height of 150. A zero width or ratio leaves the height unchanged.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (width > 0 && image.getAspectRatio() > 0) {
            params.height = Math.round(width * image.getAspectRatio());
        }
        return params;
    }

    @Override
    public void recycle() {
        // Taps are removed and the image load cleared, so the recycled row keeps no reference to
        // the article.
        itemView.setOnClickListener(null);
        iconView.setOnClickListener(null);
        if (imageView != null) {
            Glide.with(imageView).clear(imageView);
        }
        article = null;
    }
}
