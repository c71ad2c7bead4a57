package com.evsanor.pressreader.android.reading.pelridor;

import com.evsanor.pressreader.android.reading.pelridor.state.FlowMode;

import articles.Article;
import model.PageRef;

/**
 * The root of a flow's article views; Listener is what the screen showing the flow hears of it:
 * back, a change of mode or title, an article or its comments tapped. Each does nothing unless
 * the screen overrides it.
 */
public final class ArticleHtmlWebViewRoot {
    private ArticleHtmlWebViewRoot() {
    }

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
    }
}
