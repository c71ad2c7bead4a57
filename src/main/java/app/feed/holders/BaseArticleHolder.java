package app.feed.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.calgarysun.market2.R;

import listitems.SimilarArticlesBlock;

/**
 * The views of an article card, as its layout gives them: the card's body (R.id.content), the
 * title, the image and the icon (the bookmark star).
 */
public abstract class BaseArticleHolder extends BlockHolder<SimilarArticlesBlock> {
    public final View contentView;
    public final TextView titleView;
    public final ImageView imageView;
    public final ImageView iconView;

    public BaseArticleHolder(View itemView) {
        super(itemView);
        // Any of these is null when the layout lacks its id; ArticleHolder checks the image for
        // null but uses title and bookmark unchecked, so layouts need both.
        contentView = itemView.findViewById(R.id.content);
        titleView = itemView.findViewById(R.id.title);
        imageView = itemView.findViewById(R.id.image);
        iconView = itemView.findViewById(R.id.bookmark);
    }
}
