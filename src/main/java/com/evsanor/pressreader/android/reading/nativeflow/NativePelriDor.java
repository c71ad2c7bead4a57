package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import articles.Article;
import loader.ArticleListener;

/**
 * The native reading flow: a container of the flow's views that shows one article of an issue at
 * a time.
 */
public class NativePelriDor extends FrameLayout {
    /** How many flow views the container keeps at most. */
    public static final int VIEW_COUNT = 3;

    public String issueId;
    public String articleId;
    public Article article;

    public NativePelriDor(Context context) {
        super(context);
    }

    public NativePelriDor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts showing the given article of the given issue; the views are built as it loads. */
    public void loadArticle(String issueId, String articleId) {
        this.issueId = issueId;
        this.articleId = articleId;
        this.article = null;
        requestLayout();
    }

    /** Hands a loaded article to the callback that asked for it and to the one told of loads. */
    public static void onArticleLoaded(NativePelriDor view, Article article, ArticleListener.Callback callback,
                                       ArticleListener.Callback loadedCallback) {
        view.article = article;
        if (article != null) {
            view.articleId = article.getId();
        }
        if (callback != null) {
            callback.onArticleLoaded(article);
        }
        if (loadedCallback != null && loadedCallback != callback) {
            loadedCallback.onArticleLoaded(article);
        }
    }
}
