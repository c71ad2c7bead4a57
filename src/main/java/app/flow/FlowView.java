package app.flow;

import com.evsanor.pressreader.android.reading.pelridor.state.FlowMode;

import articles.Article;
import model.PageRef;

/** A view that shows a flow of articles in a mode, and an article or its comments over it. */
public interface FlowView {
    FlowMode getMode();

    void showComments(Article article, PageRef pageRef);

    void showArticleDialog(Article article);
}
