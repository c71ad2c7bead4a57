package app.feed.holders;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.pelridor.PelriDor;

import app.ui.callbacks.FlowListener;
import articles.Article;
import display.DisplayUtils;
import ep.odyssey.ImageLoader;
import listitems.SimilarArticlesBlock;
import preview.ArticlePreviewLayoutManager;

/**
 * A row of the feed that shows an article: its title, section and date, and the start of its text
 * in full previews. A tap opens the article; the star bookmarks it or removes the bookmark.
 */
public class FeedArticleHolder extends BlockHolder<SimilarArticlesBlock> {
    public final TextView title;
    public final TextView details;
    public final TextView summary;
    public final ImageView bookmark;
    public Article article;

    public FeedArticleHolder(View itemView, TextView title, TextView details, TextView summary, ImageView bookmark) {
        super(itemView);
        this.title = title;
        this.details = details;
        this.summary = summary;
        this.bookmark = bookmark;
    }

    public static FeedArticleHolder create(ViewGroup parent) {
        Context context = parent.getContext();
        int padding = DisplayUtils.dpToPx(16);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(padding, padding / 2, padding / 2, padding / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setMaxLines(3);
        title.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(title);
        TextView details = new TextView(context);
        details.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        texts.addView(details);
        TextView summary = new TextView(context);
        summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        summary.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(summary);

        ImageView bookmark = new ImageView(context);
        int size = DisplayUtils.dpToPx(40);
        bookmark.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        LinearLayout.LayoutParams bookmarkParams = new LinearLayout.LayoutParams(size, size);
        bookmarkParams.gravity = Gravity.TOP;
        row.addView(bookmark, bookmarkParams);
        return new FeedArticleHolder(row, title, details, summary, bookmark);
    }

    @Override
    public void bind(Service service, SimilarArticlesBlock model, final FlowListener listener, ImageLoader imageLoader,
                     ArticlePreviewLayoutManager layoutManager, PelriDor.Mode mode) {
        article = model.article;
        title.setText(article.title);
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(article.sectionName)) {
            text.append(article.sectionName);
        }
        if (!TextUtils.isEmpty(article.date)) {
            if (text.length() > 0) {
                text.append(" \u00b7 ");
            }
            text.append(article.date);
        }
        details.setText(text);
        details.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        int summaryLines = layoutManager != null ? layoutManager.getSummaryLines() : 0;
        boolean showSummary = summaryLines > 0 && !TextUtils.isEmpty(article.slug);
        summary.setVisibility(showSummary ? View.VISIBLE : View.GONE);
        if (showSummary) {
            summary.setMaxLines(summaryLines);
            summary.setText(article.slug);
        }
        bookmark.setImageResource(article.isBookmarked() ? android.R.drawable.star_on : android.R.drawable.star_off);
        bookmark.setContentDescription(article.isBookmarked() ? "bookmarked" : "bookmark");
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.openArticleSection(article, null);
            }
        });
        bookmark.setOnClickListener(v -> {
            if (listener != null) {
                listener.showArticleMenu(article, v);
            }
        });
    }

    @Override
    public void recycle() {
        itemView.setOnClickListener(null);
        bookmark.setOnClickListener(null);
        article = null;
    }
}
