/*
 * Receives events from an ArticleHtmlWebViewRoot and routes them to the ArticleFragment host.
 * Visual updates are posted to the activity's UI thread: ArticleUiRunnable kind 0 hides the
 * overlay after loading, kind 1 syncs the mode after a title change, and ArticleViewRunnable runs
 * while loading. When the host has no activity, each of these is skipped. Comment and article taps
 * go to the host's flowView, and the edit callbacks set string edit modes on the host.
 */
package app.payment2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.pelridor.state.FlowMode;

import app.article.ArticleViewRunnable;
import model.PageRef;
import app.flow.FlowView;
import articles.Article;
import kotlin.jvm.internal.Intrinsics;
import app.ui.ContextUtils;

public final class ArticleHtmlCallbacks extends ArticleHtmlWebViewRoot.Listener {
    public final ArticleFragment host;
    public final View view;

    public ArticleHtmlCallbacks(ArticleFragment articleFragment, View view) {
        this.host = articleFragment;
        this.view = view;
    }

    @Override // com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot.Listener
    public void onBackRequested() {
        // Looks up the activity from the view's context and does nothing when none is found.
        Activity activity = ContextUtils.Companion.findActivity(this.view.getContext());
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override // com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot.Listener
    public void onModeChanged(FlowMode mode) {
        Intrinsics.checkNotNullParameter(mode, "m");
        // Applies the new mode only when it differs from the host's current one, so a repeated
        // report does not re-apply the same mode.
        if (this.host.getCurrentMode() != mode) {
            this.host.applyMode(mode);
        }
    }

    @Override // com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot.Listener
    public void onLoaded() {
        Activity activity = this.host.getActivity();
        if (activity != null) {
            // Kind 0 hides the host's overlayView and then clears the field.
            activity.runOnUiThread(new ArticleUiRunnable(this.host, 0));
        }
    }

    @Override // com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot.Listener
    public void onLoading() {
        Activity activity = this.host.getActivity();
        if (activity != null) {
            // Runs on the UI thread because the loading event may not arrive there.
            activity.runOnUiThread(new ArticleViewRunnable(this.host, this.view));
        }
    }

    @Override // com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot.Listener
    public void onCommentsClicked(Article article, PageRef pageRef) {
        Intrinsics.checkNotNullParameter(article, "article");
        Intrinsics.checkNotNullParameter(pageRef, "comment");
        // flowView can be null, and in that case the tap is dropped.
        FlowView flowView = this.host.flowView;
        if (flowView != null) {
            flowView.showComments(article, pageRef);
        }
    }

    @Override // com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot.Listener
    public void onArticleClicked(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        FlowView flowView = this.host.flowView;
        if (flowView != null) {
            flowView.showArticleDialog(article);
        }
    }

    @Override // com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot.Listener
    public void onEditInterests() {
        this.host.setEditMode("MODE_EDIT_INTERESTS");
    }

    @Override // com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot.Listener
    public void onEditPublications() {
        this.host.setEditMode("MODE_EDIT_PUBLICATIONS");
    }

    @Override // com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot.Listener
    public void onAddInterests(boolean z) {
        // When z is false the host receives null instead of a mode string.
        this.host.setEditMode(z ? "MODE_ADD_INTERESTS" : null);
    }

    @Override // com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot.Listener
    public void onTitleChanged(String str, boolean z) {
        Intrinsics.checkNotNullParameter(str, "titleBar");
        // An empty title causes no work; a non-empty one only triggers the mode sync of
        // ArticleUiRunnable kind 1.
        if (!TextUtils.isEmpty(str)) {
            Activity activity = this.host.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ArticleUiRunnable(this.host, 1));
            }
        }
    }
}
