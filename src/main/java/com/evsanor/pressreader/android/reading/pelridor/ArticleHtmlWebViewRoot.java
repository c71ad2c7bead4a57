package com.evsanor.pressreader.android.reading.pelridor;

import android.content.Context;
import android.util.AttributeSet;

import com.evsanor.pressreader.android.reading.pelridor.state.FlowMode;

import articles.Article;
import model.PageRef;

/**
 * The root of the web reader's page in a screen that shows articles; listener is what that screen
 * hears of it: the page loading and loaded, back, a change of mode or title, an article or its
 * comments tapped, a view or an editing mode asked for. Each does nothing unless the screen
 * overrides it.
 */
public final class ArticleHtmlWebViewRoot extends PelriDorController.WebViewRoot {
    /**
     * Null until the screen sets it. The controller checks for null before each call, so with no
     * listener set the page's events go unheard.
     */
    public Listener listener;

    public ArticleHtmlWebViewRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every method has an empty body, so a screen overrides only the events it cares about.
     */
    public abstract static class Listener {
        public void onBackRequested() {
        }

        public void onModeChanged(FlowMode mode) {
        }

        public void onCommentsClicked(Article article, PageRef pageRef) {
        }

        public void onArticleClicked(Article article) {
        }

        public void onTitleChanged(String title, boolean animated) {
        }

        public void onLoading() {
        }

        public void onLoaded() {
        }

        public void showPublications() {
        }

        public void showDefaultView() {
        }

        public void onEditInterests() {
        }

        public void onEditPublications() {
        }

        public void onAddInterests(boolean add) {
        }
    }
}
