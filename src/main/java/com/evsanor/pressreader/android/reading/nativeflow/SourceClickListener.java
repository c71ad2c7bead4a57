package com.evsanor.pressreader.android.reading.nativeflow;

import android.view.View;

import articles.Article;

/**
 * A tap on an article's source banner is passed to the article view.
 */
public final class SourceClickListener implements View.OnClickListener {
    public final SimpleArticleView view;
    /**
     * The article is fixed when this listener is made. A tap sends it even if the view shows
     * another article by then.
     */
    public final Article article;

    public SourceClickListener(SimpleArticleView view, Article article) {
        this.view = view;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        view.onSourceClicked(article);
    }
}
