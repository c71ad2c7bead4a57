package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.pelridor.state.FlowMode;

import app.di.AppServices;
import app.flow.FlowConfig;
import app.payment2.BaseFragment2;
import app.payment2.ViewLifecycleOwner;
import app.ui.callbacks.FlowListener;
import app.util.ServiceAccess;
import app.viewmodel.FeedViewModel;
import articles.Article;
import dialogs.ArticleViewDialog;
import loader.ArticleListener;
import model.PageRef;
import navigation.PageController;
import preview.ArticlePreviewLayoutManager;
import smartpopup.PopupListener;

/**
 * The native reading flow: a container of the flow's views that shows one article of an issue at
 * a time.
 */
public class NativePelriDor extends FrameLayout implements app.flow.FlowView {
    /** How many flow views the container keeps at most. */
    public static final int VIEW_COUNT = 3;

    /**
     * These hold what loadArticle asked for. The article stays null until onArticleLoaded hands
     * one in.
     */
    public String issueId;
    public String articleId;
    public Article article;

    /**
     * A flow of feed articles (setup): what it shows and how, the screen's view lifecycle and view
     * model, its router, the service; the callbacks its rows call (flowListener, which hand on to
     * listener), what opens pages (pdfController) and what makes the article previews.
     */
    public ArticleHtmlWebViewRoot.Listener listener;
    public FlowMode mode;
    public FlowConfig config;
    public ViewGroup root;
    public ViewLifecycleOwner<BaseFragment2> lifecycleOwner;
    public FeedViewModel viewModel;
    public Router router;
    public Service service;
    public FlowListener flowListener;
    public PageController pdfController;
    public ArticlePreviewLayoutManager viewFactory;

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
        // Cleared so that, until onArticleLoaded runs, the article never belongs to an earlier id.
        this.article = null;
        requestLayout();
    }

    /** Hands a loaded article to the callback that asked for it and to the one told of loads. */
    public static void onArticleLoaded(NativePelriDor view, Article article, ArticleListener.Callback callback,
                                       ArticleListener.Callback loadedCallback) {
        view.article = article;
        // The id is taken from the loaded article, so it can differ from the one requested. A null
        // article keeps the requested id.
        if (article != null) {
            view.articleId = article.getId();
        }
        if (callback != null) {
            callback.onArticleLoaded(article);
        }
        // Skipped when it is the same object as callback, so one callback is never told twice of
        // the same load.
        if (loadedCallback != null && loadedCallback != callback) {
            loadedCallback.onArticleLoaded(article);
        }
    }

    public void setListener(ArticleHtmlWebViewRoot.Listener listener) {
        this.listener = listener;
    }

    /** Sets the flow up for a screen; its views are added after, and shown by showFlow. */
    public void setup(FlowMode mode, ViewGroup root, FlowConfig config, ViewLifecycleOwner<BaseFragment2> lifecycleOwner,
                      FeedViewModel viewModel, Router router) {
        this.mode = mode;
        this.root = root;
        this.config = config;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        this.router = router;
        // The service and page controller come from app-wide access at each setup.
        this.service = ServiceAccess.getService();
        this.pdfController = AppServices.getInstance().pageController;
        this.viewFactory = new ArticlePreviewLayoutManager(getContext(), 0, 0);
        // Built last. These callbacks read pdfController and router from this view, so both must
        // be set before a row calls in.
        this.flowListener = new FlowCallbacks(this);
    }

    /** Shows the flow's views and loads what they show. */
    public void showFlow() {
        // The container is made visible before loading starts. Only CategoryView children load;
        // the other children are left as they are.
        setVisibility(VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CategoryView) {
                ((CategoryView) child).load();
            }
        }
    }

    @Override
    public FlowMode getMode() {
        return mode;
    }

    /** The article over the flow. */
    public void showArticleDialog(Article article) {
        // The article must not be null. Only its id goes to the dialog.
        new ArticleViewDialog(getContext(), service, article.getId()).show();
    }

    /** The article's comments over the flow. */
    public void showComments(Article article, PageRef pageRef) {
        ArticleActionsPopup popup = new ArticleActionsPopup(getContext(), null, null, service, null);
        popup.setListener(new PopupListener() {
        });
        popup.showComments(article, null);
    }
}
