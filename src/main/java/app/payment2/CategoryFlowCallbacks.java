/*
 * Receives events from the NativePelriDor that CategoryFragment inflates. Back requests go to the
 * hosting activity, and comment and article taps are handed straight to the flow. Mode and title
 * changes are only null-checked and cause no action, so the flow stays in the Category mode it was
 * set up with.
 */
package app.payment2;

import android.app.Activity;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.NativePelriDor;
import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.pelridor.state.FlowMode;

import model.PageRef;
import articles.Article;
import kotlin.jvm.internal.Intrinsics;
import app.ui.ContextUtils;

public final class CategoryFlowCallbacks extends ArticleHtmlWebViewRoot.Listener {
    public final NativePelriDor flow;
    public final View view;

    /**
     * The fragment argument is not stored; only the view and the flow are kept.
     */
    public CategoryFlowCallbacks(View view, NativePelriDor nativePelriDor, CategoryFragment categoryFragment) {
        this.view = view;
        this.flow = nativePelriDor;
    }

    @Override // com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot.Listener
    public void onBackRequested() {
        Activity activity = ContextUtils.Companion.findActivity(this.view.getContext());
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override // com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot.Listener
    public void onModeChanged(FlowMode mode) {
        // The mode is checked for null only; unlike ArticleHtmlCallbacks, nothing is applied.
        Intrinsics.checkNotNullParameter(mode, "m");
    }

    @Override // com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot.Listener
    public void onCommentsClicked(Article article, PageRef pageRef) {
        Intrinsics.checkNotNullParameter(article, "article");
        Intrinsics.checkNotNullParameter(pageRef, "comment");
        // Unlike ArticleHtmlCallbacks, there is no null check here, because the flow is fixed at
        // construction.
        this.flow.showComments(article, pageRef);
    }

    @Override // com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot.Listener
    public void onArticleClicked(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        this.flow.showArticleDialog(article);
    }

    @Override // com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot.Listener
    public void onTitleChanged(String str, boolean z) {
        Intrinsics.checkNotNullParameter(str, "titleBar");
    }
}
